#!/usr/bin/env bash
# Run by Maven before compiling: unpacks the aars that it copied to target/aar, puts their classes
# in target/classes, and makes R and the resource apk (target/app.apk) with Debian's aapt.
set -e
cd target
res=(-S ../src/main/res) pkgs=()
for a in aar/*.aar; do
  d=${a%.aar}
  unzip -qo "$a" -d "$d"
  unzip -qo "$d/classes.jar" -d classes -x 'META-INF/*'
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=($(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2))
done
mkdir -p r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml "${res[@]}" -J r -F app.apk \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
javac -d classes $(find r -name R.java)
