#!/bin/sh
# Starts the local kamailio registrar/proxy on 127.0.0.1:5060 (UDP) in the background.
# Idempotent: does nothing when it already runs. Runtime files (pid, ctl socket, a copy of db/)
# live in $KAM_RUN (default /tmp/sip-kamailio); add a user by appending "id:user:127.0.0.1:pass"
# to $KAM_RUN/db/subscriber (re-read on change). Stop: kill $(cat $KAM_RUN/kamailio.pid)
set -e
here=$(cd "$(dirname "$0")" && pwd)
run=${KAM_RUN:-/tmp/sip-kamailio}
if [ -f "$run/kamailio.pid" ] && kill -0 "$(cat "$run/kamailio.pid")" 2>/dev/null; then
	echo "kamailio already running (pid $(cat "$run/kamailio.pid"))"
	exit 0
fi
mkdir -p "$run/db"
for t in version subscriber; do [ -f "$run/db/$t" ] || { cp "$here/db/$t" "$run/db/$t"; touch -d "@$(($(date +%s) - 60))" "$run/db/$t"; }; done
kamailio -f "$here/kamailio.cfg" -P "$run/kamailio.pid" -A "DBURL=\"text://$run/db\"" -A "CTLSOCK=\"unix:$run/kamailio_ctl\"" -Y "$run" -w "$run" -a no \
	>"$run/kamailio.log" 2>&1
i=0
while [ $i -lt 50 ] && ! [ -s "$run/kamailio.pid" ]; do sleep 0.1; i=$((i + 1)); done
echo "kamailio started (pid $(cat "$run/kamailio.pid")) on udp:127.0.0.1:5060"
