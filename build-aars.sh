#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources): puts the classes of the AARs that
# maven-dependency-plugin copied to target/aars on the class path, then makes every R.java and the
# resource APK (res and src/main/assets) that Robolectric loads with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")"
T=${1:-target}
rm -rf $T/aar
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=(); pkgs=()
for f in $T/aars/*.aar; do
  n=$(basename "$f" .aar); d=$T/aar/$n
  unzip -qo "$f" -d "$d"
  out=$T/classes; [[ $n == androidx.test.* ]] && out=$T/test-classes
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out; done
  # AndroidX parts (for utilcode) bring classes only: their res clash with the support library's
  if [[ $n != androidx.* ]] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
M=src/main/AndroidManifest.xml
[ -f $M ] || exit 0
extra=$(IFS=:; echo "com.privafen.ad:com.alroza.blue.newblueapi:${pkgs[*]}")
aapt package -f -m -J $T/generated-sources/r -M $M -S src/main/res -A src/main/assets "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
  --extra-packages "$extra" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/$M
android_resource_apk=$(cd $T && pwd)/resources.ap_
android_custom_package=com.norrano.elevator
PROPS
