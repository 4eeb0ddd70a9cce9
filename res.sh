#!/bin/bash
# Unpacks the AARs (classes into target/classes, res/ to aapt) and makes R with Debian's aapt.
set -e
T=target; rm -rf $T/aarx; mkdir -p $T/aarx $T/classes $T/test-classes $T/generated-sources/r
S=(); P=()
for a in $T/aar/*.aar; do n=$(basename $a .aar); d=$T/aarx/$n; mkdir -p $d; unzip -q -o $a -d $d
  case $n in monitor|espresso-idling-resource) dest=$T/test-classes;; *) dest=$T/classes;; esac
  [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d $dest
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then S+=(-S $d/res); pk=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1); P+=($pk); fi
done
extra=$(IFS=:; echo "${P[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" $([ -d src/main/assets ] && echo -A src/main/assets) -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages $extra
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOP
android_resource_apk=$(pwd)/$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.brivetec.yyfenqi
EOP
