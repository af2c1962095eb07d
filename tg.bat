#!/bin/sh
# Starts the TG server: tg.bat [-listener] [-slave] [-address A] [-port P] [config-file]
# The class path is the server's jar and every jar in lib/, where JDBC drivers go.
DIR=$(cd "$(dirname "$0")" && pwd)
exec java -cp "$DIR/001_part/target/tg.jar:$DIR/lib/*" tg "$@"
