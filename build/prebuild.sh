#!/bin/sh
# Android pre-build step, run by exec-maven-plugin in generate-sources.
# $1 = ${project.basedir}  $2 = ${project.build.directory}  $3 = aapt -I framework  $4 = ${java.home}  $5 = left-out list
set -eu
B=$1 T=$2 FW=$3 JH=$4 LO=${5:-$1/build/left-out.txt}
# the sources compiled: src/main/java less the files still left out (build/left-out.txt, one path a line, '#' comments)
rm -rf "$T/src-in"; mkdir -p "$T/src-in"; cp -r "$B/src/main/java/." "$T/src-in/"
sed 's/#.*//' "$LO" | while read -r f; do [ -n "$f" ] && rm -f "$T/src-in/$f"; done
X=$T/aar-x; rm -rf "$X"; mkdir -p "$X" "$T/generated-sources/aapt" "$T/native" "$T/classes" "$T/test-classes"
S=""; P=""
# vlayout is written against the old support library: jarjar points its references at AndroidX, as Jetifier would
printf 'rule %s\n' 'android.support.v7.widget.** androidx.recyclerview.widget.@1' 'android.support.v4.view.ViewCompat** androidx.core.view.ViewCompat@1' \
  'android.support.v4.view.ViewPager** androidx.viewpager.widget.ViewPager@1' 'android.support.v4.view.PagerAdapter androidx.viewpager.widget.PagerAdapter' \
  'android.support.annotation.** androidx.annotation.@1' > "$X/jetify.rules"
for scope in main test; do
  [ "$scope" = main ] && CL=$T/classes || CL=$T/test-classes
  for f in "$T"/aar/$scope/*.aar; do
    [ -e "$f" ] || continue
    d=$X/$(basename "$f" .aar); mkdir -p "$d"; (cd "$d" && "$JH/bin/jar" xf "$f")
    case ${d##*/} in vlayout-*) "$JH/bin/java" -cp "$T/jarjar/*" org.pantsbuild.jarjar.Main process "$X/jetify.rules" "$d/classes.jar" "$d/jetified.jar"
      mv "$d/jetified.jar" "$d/classes.jar";; esac
    [ -f "$d/classes.jar" ] && (cd "$CL" && "$JH/bin/jar" xf "$d/classes.jar")   # AAR classes -> classpath dir
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$CL" && "$JH/bin/jar" xf "$j"); done
    if [ -d "$d/res" ]; then
      # aapt2-only syntax -> aapt v1
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g; s/<attr format="[^"]*" name="android:/<attr name="android:/g; s/<dimen name="([^"]*)">([^<]*%)<\/dimen>/<item name="\1" type="dimen">\2<\/item>/g' {} +
      find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
      S="$S -S $d/res"
    fi
    pk=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pk" ] && P="$P:$pk"
  done
done
rm -f "$T"/classes/META-INF/MANIFEST.MF
A=""; [ -d "$B/src/main/assets" ] && A="-A $B/src/main/assets"
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" $S \
  $A -I "$FW" --extra-packages "${P#:}" -J "$T/generated-sources/aapt" -F "$T/app-res.ap_"
gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" "$B/stubs/app_lib/app_lib.c" -o "$T/native/libapp_lib.so"
