#!/bin/bash
# Android resource step of the Maven build (run by exec-maven-plugin in generate-sources).
# usage: android-resources.sh <basedir> <build dir> <output .ap_> <framework-res.apk>
#  1. unpacks every AAR copied by maven-dependency-plugin (target/aar-files/*.aar) to target/aar/<name>/
#  2. extracts each AAR's classes.jar (and libs/*.jar) into target/classes (the compile/test classpath)
#  3. runs Debian's aapt (v1) over src/main/res + every AAR's res:
#     target/generated-sources/r/**/R.java for the app package and every AAR package,
#     and <output .ap_> (resources.arsc + compiled res/ + assets/ + manifest) for Robolectric.
set -euo pipefail
base=$1; out=$2; apk=$3; fw=$4

# the sources that kotlinc and javac compile: src/main/java less the one exclude list (paths relative to src/main/java)
src=$out/included-src
rm -rf "$src"; mkdir -p "$src"
(cd "$base/src/main/java" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' | sort) \
  | grep -vxF -f <(grep -v '^#' "$base/src/build/excluded-sources.txt" | sed '/^$/d') \
  | while read -r f; do mkdir -p "$src/$(dirname "$f")"; ln -s "$base/src/main/java/$f" "$src/$f"; done
# stand-ins for outside libraries that can't be had here (stubs/libs/java) compile with the app
if [ -d "$base/stubs/libs/java" ]; then
  (cd "$base/stubs/libs/java" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##') \
    | while read -r f; do mkdir -p "$src/$(dirname "$f")"; ln -s "$base/stubs/libs/java/$f" "$src/$f"; done
fi
# extract <zip> into <dir>: unzip when installed (fast), else the JDK's jar tool
x() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }
classes=$out/classes
mkdir -p "$classes"
rm -rf "$out/aar"; mkdir -p "$out/aar"
for f in "$out"/aar-files/*.aar; do
  d=$out/aar/$(basename "$f" .aar)
  mkdir -p "$d"
  x "$f" "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then x "$j" "$classes"; fi
  done
done
rm -f "$classes/META-INF/MANIFEST.MF"
# AARs only on the test class path (e.g. androidx.test:monitor): classes -> target/test-classes
mkdir -p "$out/test-classes"
for f in "$out"/aar-files-test/*.aar; do
  [ -f "$f" ] || continue
  [ -e "$out/aar-files/$(basename "$f")" ] && continue
  t=$out/aar-test/$(basename "$f" .aar); rm -rf "$t"; mkdir -p "$t"
  x "$f" "$t"
  for j in "$t"/classes.jar "$t"/libs/*.jar; do
    if [ -f "$j" ]; then x "$j" "$out/test-classes"; fi
  done
done
rm -f "$out/test-classes/META-INF/MANIFEST.MF"

# the app's res is copied too, so the same fix-ups apply to it
rm -rf "$out/app-res"; cp -r "$base/src/main/res" "$out/app-res"
# aapt2-only syntax found in newer AARs, rewritten for aapt v1:
#  <id name="x"/>                                  -> <item type="id" name="x"/>
#  <attr format="dimension" name="android:foo"/>   -> <attr name="android:foo"/>  (inside declare-styleable)
find "$out"/app-res "$out"/aar/*/res -path '*/values*/*.xml' -print0 2>/dev/null | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g'
#  forward references to ids declared further down a layout ("@id/x" before "@+id/x") -> "@+id/x"
find "$out"/app-res "$out"/aar/*/res -name '*.xml' -not -path '*/values*' -print0 2>/dev/null | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'

gen=$out/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
res_args=(); pkgs=()
for d in "$out"/aar/*/; do
  m=$d/AndroidManifest.xml
  [ -f "$m" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "${d%/}/res"); fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
set -x
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$out/app-res" "${res_args[@]}" \
  $( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets" ) \
  -I "$fw" \
  -J "$gen" --extra-packages "$extra" \
  -F "$apk"
