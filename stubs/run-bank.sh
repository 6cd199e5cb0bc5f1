#!/usr/bin/env bash
# Stand-in bank (stand-in for the bank's server): runs the server compiled by make-keys.sh on
# <address>:<port> with the key store <dir>/server.p12, the seed stubs/bank-data.txt and the
# SMS log <dir>/sms.log.
# usage: run-bank.sh <dir> <port> <storepass> [address, default 127.0.0.1]
set -euo pipefail
dir="$1"; port="$2"; pass="$3"; address="${4:-127.0.0.1}"
here="$(cd "$(dirname "$0")" && pwd)"
exec java -cp "$dir/classes" standin.BankServer "$dir/server.p12" "$pass" "$port" "$here/bank-data.txt" "$dir/sms.log" "$address"
