#!/bin/bash
# Starts the stand-in for the app's backend (stubs/parse: parse-server on a private PostgreSQL
# cluster) at http://127.0.0.1:1337/parse. Idempotent: installs what is missing, starts only what
# is not running, then waits until the server is healthy. Run as root; stop it with stubs/stop.sh.
# With --fresh (as .ci/run starts it) it first stops a running server and empties the database.
set -e
cd "$(dirname "$0")/parse"
PG_PORT=${PG_PORT:-54329}
PGDATA=${STUB_PGDATA:-/var/lib/postgresql/mrewards-stub}
PIDFILE=$PGDATA.pid # the server's, whichever checkout started it: the database is the machine's too
HEALTH="fetch('http://127.0.0.1:1337/parse/health').then(r=>process.exit(r.ok?0:1),()=>process.exit(1))"

if ! ls -d /usr/lib/postgresql/*/bin >/dev/null 2>&1; then
  apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q postgresql
fi
PGBIN=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -1)
[ -d node_modules ] || npm ci --no-audit --no-fund
mkdir -p data

as_pg() { su -s /bin/sh postgres -c "$*"; }
if [ ! -f "$PGDATA/PG_VERSION" ]; then
  mkdir -p "$PGDATA" && chown postgres: "$PGDATA" && chmod 700 "$PGDATA"
  as_pg "$PGBIN/initdb -D $PGDATA -U postgres --auth-local=peer --auth-host=scram-sha-256" >/dev/null
fi
if ! as_pg "$PGBIN/pg_ctl -D $PGDATA status" >/dev/null; then
  as_pg "$PGBIN/pg_ctl -D $PGDATA -l $PGDATA/server.log -w start \
    -o \"-p $PG_PORT -k $PGDATA -c listen_addresses=127.0.0.1\"" >/dev/null
fi
PSQL="$PGBIN/psql -h $PGDATA -p $PG_PORT -U postgres -tAc"
if [ "${1:-}" = --fresh ]; then
  [ -f "$PIDFILE" ] && { kill "$(cat "$PIDFILE")" 2>/dev/null || true; rm -f "$PIDFILE"; }
  for i in $(seq 1 20); do node -e "$HEALTH" || break; sleep 0.5; done
  node -e "$HEALTH" && { echo "port 1337 is held by a server that start.sh did not start"; exit 1; }
  as_pg "$PSQL \"DROP DATABASE IF EXISTS mrewards WITH (FORCE)\"" >/dev/null
fi
if [ -z "$(as_pg "$PSQL \"SELECT 1 FROM pg_roles WHERE rolname='mrewards'\"")" ]; then
  as_pg "$PSQL \"CREATE ROLE mrewards LOGIN PASSWORD 'mrewards'\"" >/dev/null
fi
if [ -z "$(as_pg "$PSQL \"SELECT 1 FROM pg_database WHERE datname='mrewards'\"")" ]; then
  as_pg "$PSQL \"CREATE DATABASE mrewards OWNER mrewards\"" >/dev/null
fi

if ! node -e "$HEALTH"; then
  PG_PORT=$PG_PORT nohup node index.js >>data/server.log 2>&1 &
  echo $! >"$PIDFILE"
  for i in $(seq 1 60); do node -e "$HEALTH" && break; sleep 1; done
fi
node -e "$HEALTH" || { tail -20 data/server.log; exit 1; }
echo "backend stand-in up at http://127.0.0.1:1337/parse (log: stubs/parse/data/server.log)"
