#!/usr/bin/env bash
# Brings the Android libraries (AARs that Maven copied into $1/aar) into the build:
# their classes onto the class path, their res/ with src/main/res through aapt into
# R.java (one per package) and resources.ap_, and the config Robolectric reads.
set -euo pipefail
out=$1
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
res=()
[ -d "$root/src/main/res" ] && res+=(-S "$root/src/main/res")
pkgs=()
for file in "$out"/aar/*.aar; do
    aar=${file%.aar}
    [ "$aar" -nt "$file" ] || unzip -qo "$file" classes.jar 'res/*' AndroidManifest.xml -d "$aar" || true
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -x 'META-INF/*' -d "$out/classes"
    if [ -d "$aar/res" ]; then
        res+=(-S "$aar/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
    fi
done
assets=()
[ -d "$root/src/main/assets" ] && assets+=(-A "$root/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
    -M "$root/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    "${res[@]}" "${assets[@]}" -J "$out/generated-sources/r" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<CONF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=pro.mellevex
CONF
