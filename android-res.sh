#!/bin/bash
# Run by Maven (exec-maven-plugin, generate-sources) from the project root, with the build folder as $1:
# unzips every AAR's classes into classes/, then aapt makes R.java for the app and each library package,
# and resources.ap_ for Robolectric.
set -euo pipefail
T=${1:-target}
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r"
RES=() PKGS=() n=0
IFS=: read -ra AARS < "$T/aar-paths.txt" || true   # the file has no final newline
for aar in "${AARS[@]}"; do
  d="$T/aar/$((++n))-$(basename "$aar" .aar)"   # numbered: two AARs may share a file name
  mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then RES+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then   # the AAR's code uses an R class of its own package
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" \
  --extra-packages "$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)" \
  -F "$T/resources.ap_"
