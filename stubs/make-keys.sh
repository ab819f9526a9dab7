#!/bin/bash
# Stand-in: makes, at build time, the key pair the stand-in server serves https with (for
# passport.gamesdk.example, config.example and help.example) and a trust store holding its
# certificate. Nothing here is committed.
set -e
out="$1"
[ -f "$out/standin-trust.p12" ] && exit 0
mkdir -p "$out"
keytool -genkeypair >/dev/null 2>&1 -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
  -dname CN=passport.gamesdk.example -ext SAN=dns:passport.gamesdk.example,dns:config.example,dns:help.example \
  -storetype PKCS12 -keystore "$out/standin-key.p12" -storepass standin -keypass standin
keytool -exportcert >/dev/null 2>&1 -alias standin -keystore "$out/standin-key.p12" -storepass standin -file "$out/standin.cer"
keytool -importcert -noprompt -alias standin -file "$out/standin.cer" \
  -storetype PKCS12 -keystore "$out/standin-trust.p12" -storepass standin >/dev/null 2>&1
