#!/bin/bash
# Stops the stand-in for the app's backend that stubs/start.sh started: the node server, then its
# PostgreSQL cluster. The data stays for the next start (start.sh --fresh empties it).
cd "$(dirname "$0")/parse"
PGDATA=${STUB_PGDATA:-/var/lib/postgresql/mrewards-stub}
PIDFILE=$PGDATA.pid # as in start.sh
if [ -f "$PIDFILE" ]; then
  kill "$(cat "$PIDFILE")" 2>/dev/null
  rm -f "$PIDFILE"
fi
PGBIN=$(ls -d /usr/lib/postgresql/*/bin 2>/dev/null | sort -V | tail -1)
[ -f "$PGDATA/PG_VERSION" ] && su -s /bin/sh postgres -c "$PGBIN/pg_ctl -D $PGDATA -w stop" >/dev/null 2>&1
true
