/*
 * Stand-in for the native library crc16dll behind lk.UseDLL, which is not to be had. The real
 * library's polynomial is not known: this one computes CRC-16/CCITT-FALSE (poly 0x1021, initial
 * value 0xFFFF, no reflection, no final XOR; "123456789" gives 29B1) over the first S32Len bytes.
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_lk_UseDLL_CrcRFSIM(JNIEnv *env, jclass cls, jbyteArray AS8Data, jint S32Len)
{
	jbyte *data = (*env)->GetByteArrayElements(env, AS8Data, NULL);
	unsigned int crc = 0xFFFF;
	for (jint i = 0; i < S32Len; i++) {
		crc ^= (unsigned char)data[i] << 8;
		for (int bit = 0; bit < 8; bit++)
			crc = (crc & 0x8000) ? (crc << 1) ^ 0x1021 : crc << 1;
	}
	(*env)->ReleaseByteArrayElements(env, AS8Data, data, JNI_ABORT);
	return crc & 0xFFFF;
}
