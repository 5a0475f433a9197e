#!/bin/bash
# Key and trust stores for the stand-in for the game's servers (stub/StubServer.java), which
# cannot be had. Usage: bash stubs/server/make-keys.sh <outdir>   (the build uses target/stub)
# Makes, only when <outdir>/trust.p12 is missing:
#   server.p12  key + self-signed certificate for every .example host (password changeit)
#   server.crt  that certificate (PEM), e.g. for curl --cacert
#   hosts       "127.0.0.1 host1 host2 ..." for -Djdk.net.hosts.file
#   trust.p12   trust store holding the certificate (password changeit), written last
set -e
out=${1:?usage: make-keys.sh <outdir>}
[ -f "$out/trust.p12" ] && exit 0
# Every host the app's code calls, by name (the client refuses a *.example wildcard).
hosts="server.example game-api.example game-server.example items.example www.app.example app.example
 uploader.example login.example studio.example slides.example www.partner.example web.example"
hosts=$(echo $hosts)
san=$(printf 'dns:%s,' $hosts)
mkdir -p "$out"
rm -f "$out/server.p12" "$out/server.crt" "$out/hosts"
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=server.example" \
  -ext "SAN=${san%,}" -keystore "$out/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -rfc -alias stub -keystore "$out/server.p12" -storepass changeit -file "$out/server.crt"
echo "127.0.0.1 $hosts" > "$out/hosts"
keytool -importcert -noprompt -alias stub -file "$out/server.crt" -keystore "$out/trust.p12.tmp" \
  -storetype PKCS12 -storepass changeit
mv "$out/trust.p12.tmp" "$out/trust.p12"
