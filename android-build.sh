#!/usr/bin/env bash
# Run by Maven at generate-sources: puts the AARs' classes on the class paths, then links the app's
# and the AARs' resources with Debian's aapt2 into R classes and the resources apk Robolectric reads.
set -euo pipefail
t=target
rm -rf $t/aar $t/test-aar $t/gen
mkdir -p $t/aar $t/test-aar $t/gen $t/classes $t/test-classes/com/android/tools
unpack() { # $1: folder of AARs, $2: where they unpack, $3: where their classes go
  for a in $1/*.aar; do
    d=$2/$(basename $a .aar)
    unzip -qo $a -d $d
    for j in $d/classes.jar $d/libs/*.jar; do [ ! -f $j ] || unzip -qo $j -d $3; done
  done
}
unpack $t/aars $t/aar $t/classes
# The test libraries' classes only; their resources stay out of the app's.
unpack $t/test-aars $t/test-aar $t/test-classes
libs=() pkgs=()
for d in $t/aar/*; do
  pkgs+=($(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2))
  # material's resources need its dependencies, which are left out; the app inflates none of them.
  if [ -d $d/res ] && [[ $d != *material* ]]; then
    aapt2 compile --dir $d/res -o $d.flata
    libs+=(-R $d.flata)
  fi
done
aapt2 compile --dir src/main/res -o $t/app.flata
aapt2 link --auto-add-overlay --manifest src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${libs[@]}" $t/app.flata \
  --java $t/gen -o $t/resources.ap_ --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)"
javac -nowarn -d $t/classes $(find $t/gen -name R.java)
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.mitatix.tkt.souls
EOF
