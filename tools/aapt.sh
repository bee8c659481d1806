#!/bin/bash
# Unpacks the AARs that Maven copied (classes onto the class paths, resources beside them) and has
# Debian's aapt build R for the app and each library, and the resource package Robolectric reads.
set -e
t=target
fw=/usr/share/android-framework-res/framework-res.apk
res=(-S src/main/res)
pkgs=()
for scope in main test; do
  out=$t/classes; [ $scope = test ] && out=$t/test-classes
  mkdir -p $out
  for aar in $t/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    [ $scope = test ] && [ -e $t/aars/main/$(basename "$aar") ] && continue
    dir=$t/aars/x/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -e "$jar" ] && unzip -qo "$jar" -d $out
      done
      if [ -d "$dir/res" ]; then
        # aapt v1 rejects some of the libraries' newer resource syntax.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
          -e 's/<id name=/<item type="id" name=/g' \
          -e 's/(<attr name="android:[A-Za-z]+") format="[^"]*"/\1/g' \
          -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
        find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
      fi
    fi
    if [ -d "$dir/res" ]; then
      res+=(-S "$dir/res")
      pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1))
    fi
  done
done
mkdir -p $t/generated-sources/r $t/test-classes/com/android/tools
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $fw "${res[@]}" \
  ${extra:+--extra-packages $extra} -J $t/generated-sources/r -F $t/app.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/app.ap_
android_custom_package=com.utilities.mortgagecalculator
PROPS
