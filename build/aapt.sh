#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aar, puts their classes on the
# class paths, and makes R.java and target/resources.ap_ from the app's and the libraries' res.
set -euo pipefail
aar=target/aar
mkdir -p target/classes target/test-classes target/generated-sources/r
res_args=()
for f in "$aar"/*.aar; do
  name=$(basename "$f" .aar)
  dir="$aar/$name"
  rm -rf "$dir" && mkdir -p "$dir"
  (cd "$dir" && jar xf "../$name.aar")
  case "$name" in
    androidx.test.*) out=target/test-classes ;;
    *) out=target/classes ;;
  esac
  if [ -f "$dir/classes.jar" ]; then
    (cd "$out" && jar xf "../aar/$name/classes.jar")
    rm -rf "$out/META-INF"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview:android.support.v7.cardview:android.support.compat:android.support.coordinatorlayout \
  -J target/generated-sources/r \
  -F target/resources.ap_
