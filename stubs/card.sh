#!/usr/bin/env bash
# Stand-in for the card on serial port COM1, a device that is not to be had here. With socat it
# makes a pseudo-terminal linked as COM1 in the folder it is started from (raw, no echo), sends back
# every byte it receives and prints the traffic in hex. Given a command, it runs the command while
# the card is up, then stops with the command's exit status.
socat -x PTY,link=COM1,raw,echo=0 PIPE &
card=$!
while [ ! -e COM1 ]; do sleep 0.1; done
# Holding the terminal open keeps socat up when the program closes COM1 and opens it again.
exec 3<>COM1
if [ $# -eq 0 ]; then
	wait $card
	exit
fi
"$@"
status=$?
kill $card
exit $status
