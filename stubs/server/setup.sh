#!/usr/bin/env bash
# Stand-in servers' setting, made at build time into the folder given ($1): a JVM hosts file that
# points the host names the app names at this machine, a self-signed certificate for the HTTPS
# stand-in (server.p12) and a trust store that holds it (trust.p12). Nothing here is committed.
set -euo pipefail
dir=$1
hosts="portal.cargo-operator.example cargo.gvk.com api.portal.example demo.app-vendor.example"
mkdir -p "$dir"
printf '127.0.0.1 localhost %s\n::1 localhost\n' "$hosts" > "$dir/hosts"
[ -f "$dir/trust.p12" ] && exit 0
san=$(printf 'dns:%s,' $hosts localhost)
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin \
  -ext "SAN=${san%,}" -keystore "$dir/server.p12" -storetype PKCS12 -storepass standin -keypass standin
keytool -exportcert -alias standin -keystore "$dir/server.p12" -storepass standin -file "$dir/standin.cer"
keytool -importcert -noprompt -alias standin -file "$dir/standin.cer" -keystore "$dir/trust.p12" \
  -storetype PKCS12 -storepass standin
