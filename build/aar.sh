#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (classes into target/classes) and runs aapt once
# over the app's resources and theirs, writing R for the app, the helper library and each AAR.
# It also makes the certificate of the replacement back end's https hosts (stubs/backend).
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/generated-sources/r
res=(-S src/main/res)
pkgs=com.alvazo.npclib.www
for aar in $T/aar/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $T/classes -x 'META-INF/MANIFEST.MF'
  fi
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkg=$(tr '\n' ' ' < "$dir/AndroidManifest.xml" | sed -n 's/.*package="\([^"]*\)".*/\1/p')
  [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  --extra-packages "$pkgs" -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_
[ -f $T/backend.jks ] || keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 \
  -dname CN=backend \
  -ext SAN=dns:api.example,dns:app.example,dns:app.appserver.example,dns:app.walletservice.example,dns:feedback.example,dns:www.doutula.com,dns:www.jiuwa.net \
  -keystore $T/backend.jks -storetype JKS -storepass backend -keypass backend
