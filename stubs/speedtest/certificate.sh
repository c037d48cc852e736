#!/bin/bash
# Makes the stand-in speed-test server's certificate for the host names in hosts, and a trust store
# that holds it (the test JVM's javax.net.ssl.trustStore, pom.xml).
set -euo pipefail
dir="$(dirname "$0")/../../target/speedtest"
[ -f "$dir/truststore.p12" ] && exit 0
mkdir -p "$dir"
names=$(grep -v '^#' "$(dirname "$0")/hosts" | cut -d' ' -f2- | sed 's/\([^ ]*\)/dns:\1/g; s/ /,/g')
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 30 -dname CN=speedtest-stand-in \
  -ext "SAN=$names" -keystore "$dir/server.p12" -storetype PKCS12 -storepass changeit
keytool -exportcert -alias server -keystore "$dir/server.p12" -storepass changeit -file "$dir/server.cer"
keytool -importcert -noprompt -alias server -file "$dir/server.cer" -keystore "$dir/truststore.p12" \
  -storetype PKCS12 -storepass changeit
