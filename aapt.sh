#!/bin/sh
# Run by Maven (generate-sources). Unpacks every AAR listed in target/aars.txt,
# puts its classes into target/classes, links all res/ with Debian's aapt v1,
# generates R.java for the app and each library package, writes Robolectric's test_config.
set -eu
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $FW ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi
T=$PWD/target
rm -rf $T/aar $T/generated-sources/r $T/assets; mkdir -p $T/aar $T/classes $T/generated-sources/r $T/assets
RES="-S src/main/res"; PKGS=""; i=0
for f in $(tr ':' ' ' < $T/aars.txt); do
  i=$((i+1)); d=$T/aar/$i-$(basename $f .aar)
  unzip -qo "$f" -d $d
  for j in $d/classes.jar $d/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi; done
  if [ -d $d/res ]; then
    RES="$RES -S $d/res"  # aapt2-only syntax -> aapt v1
    find $d/res -path '*/values*' -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    find $d/res -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +  # forward @id refs
  fi
  if [ -d $d/assets ]; then cp -r $d/assets/. $T/assets/; fi
  PKGS="$PKGS $(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
done
if [ -d src/main/assets ]; then cp -r src/main/assets/. $T/assets/; fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $RES -A $T/assets \
  -I $FW -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages $(echo $PKGS | tr ' ' '\n' | sort -u | paste -sd:)
mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<P
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$T/assets
android_custom_package=com.evravan.jewelflowpro
P
