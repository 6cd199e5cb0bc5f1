#!/usr/bin/env bash
# Stand-in bank (stand-in for the bank's server): makes, if missing, its PKCS12 key store
# <dir>/server.p12 for CN=<host> with SAN dns:<host>, a trust store <dir>/truststore.p12 holding
# that certificate, the hosts file <dir>/hosts ("<address> <host>"), and compiles the server
# (stubs/server/**/*.java) into <dir>/classes.
# usage: make-keys.sh <dir> <host> <storepass> [address, default 127.0.0.1]
set -euo pipefail
dir="$1"; host="$2"; pass="$3"; address="${4:-127.0.0.1}"
here="$(cd "$(dirname "$0")" && pwd)"
mkdir -p "$dir"

if [ ! -f "$dir/server.p12" ]; then
  rm -f "$dir/truststore.p12"
  keytool -genkeypair -alias stand-in -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=$host" -ext "SAN=dns:$host" \
    -storetype PKCS12 -keystore "$dir/server.p12" -storepass "$pass" -keypass "$pass"
fi
if [ ! -f "$dir/truststore.p12" ]; then
  keytool -exportcert -rfc -alias stand-in -keystore "$dir/server.p12" -storepass "$pass" -file "$dir/server.crt"
  keytool -importcert -noprompt -alias stand-in -file "$dir/server.crt" \
    -storetype PKCS12 -keystore "$dir/truststore.p12" -storepass "$pass"
fi
echo "$address $host" > "$dir/hosts"

rm -rf "$dir/classes"
mkdir -p "$dir/classes"
find "$here/server" -name '*.java' -print0 | xargs -0 javac -encoding UTF-8 -nowarn -d "$dir/classes"
