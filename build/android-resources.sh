#!/usr/bin/env bash
# Android build step for Maven (generate-sources): unpacks the AARs that the dependency plugin
# copied to target/aars, puts their classes into target/classes, and runs Debian's aapt over the
# app's and the AndroidX libraries' resources. It writes R classes, target/resources.ap_ and
# Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
t=target
mkdir -p $t/aar $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=()
for f in $t/aars/*.aar; do
  n=$(basename "$f" .aar)
  d=$t/aar/$n
  if [ ! -d "$d" ]; then
    mkdir -p "$d"
    unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -x 'META-INF/*' -d $t/classes; fi
    done
  fi
  # The support library's resources clash with AndroidX's; its classes read the same ids
  # through the R packages named below.
  case "$n" in com.android.support.*) continue ;; esac
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F $t/resources.ap_ -J $t/generated-sources/r \
  --extra-packages androidx.appcompat:androidx.appcompat.resources:androidx.core:androidx.fragment:androidx.preference:androidx.constraintlayout.widget:com.bumptech.glide:com.afollestad.materialdialogs:me.zhanghai.android.materialprogressbar:android.support.v7.appcompat:android.support.compat:android.support.v7.recyclerview
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$base/$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.ixdetix.santacalling
PROPS
