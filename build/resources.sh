#!/usr/bin/env bash
# Turns the AARs that Maven copied to target/aars into a class path and R classes, and prepares
# the hosts file and key store that point the app's server names at stubs/portal on this machine.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/portal"

res=() packages=()
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$t/aar/$name"
  if [ ! -d "$dir" ]; then
    unzip -qo "$aar" -d "$dir"
    # androidx.test:monitor and espresso-idling-resource are Robolectric's: their classes join the test class path only.
    case "$name" in monitor-*|espresso-*) into="$t/test-classes" ;; *) into="$t/classes" ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$into"
    done
  fi
  case "$name" in monitor-*|espresso-*) continue ;; esac
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

rm -f "$t/resources.ap_"
aapt package -f -m -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$t/resources.ap_" 2>&1 | grep -v '^warning:\|^    ' || true
[ -f "$t/resources.ap_" ] || { echo "aapt failed" >&2; exit 1; }

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.prinorix.app
PROPS

hosts="portal.example portal.carwash.example portal.shop-service.example portal.laundry-app.example customers.example customers.carwash.example customers.cleanhub.example customers.shop.example"
echo "127.0.0.1 $hosts" > "$t/portal/hosts"
if [ ! -f "$t/portal/portal.jks" ]; then
  san=$(for h in $hosts; do printf 'dns:%s,' "$h"; done)
  keytool -genkeypair -keystore "$t/portal/portal.jks" -storepass portal1 -keypass portal1 -alias portal \
    -keyalg RSA -keysize 2048 -validity 3650 -dname CN=portal.example -ext "SAN=${san%,}" >/dev/null 2>&1
fi
