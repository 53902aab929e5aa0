#!/usr/bin/env bash
# Build step that Maven runs at generate-sources (pom.xml, exec-maven-plugin): unpacks the AARs that
# maven-dependency-plugin copied to target/aar, puts their classes into target/classes, and runs aapt
# once for every R class and for target/resources.ap_, the resources apk that Robolectric loads.
set -euo pipefail
t=target
rm -rf $t/aar-x $t/gen $t/manifest
mkdir -p $t/classes $t/gen $t/manifest
res=(-S src/main/res)
pkgs=()
for aar in $t/aar/*.aar; do
  d=$t/aar-x/$(basename "$aar" .aar)
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d $t/classes; fi
  done
  if [ -d "$d/res" ] || [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
  if [ -d "$d/res" ]; then
    # Debian's aapt is older than these AARs: rewrite the two forms it can't read.
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i \
      -e 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' \
      -e 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/g' {} +
    res+=(-S "$d/res")
  fi
done
# The library's manifest stands in for the host app's, with the package as its application id.
sed 's/\${applicationId}/com.torrora.android.sdk/g' src/main/AndroidManifest.xml > $t/manifest/AndroidManifest.xml
aapt package -f -m --auto-add-overlay --non-constant-id -M $t/manifest/AndroidManifest.xml "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J $t/gen \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/resources.ap_
javac -nowarn -d $t/classes $(find $t/gen -name '*.java')
