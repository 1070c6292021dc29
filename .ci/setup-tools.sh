#!/usr/bin/env bash
# Installs the native tools the Maven build calls (Debian bookworm; as root or through sudo).
# aapt 1:10.0.0+r36 (Android 10) and framework-res.apk (API 29) for `aapt -I`; unzip for the AARs.
set -euo pipefail
if command -v aapt >/dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ] \
   && command -v unzip >/dev/null; then
  exit 0
fi
export DEBIAN_FRONTEND=noninteractive
SUDO=""; [ "$(id -u)" -eq 0 ] || SUDO=sudo
$SUDO apt-get update -qq
$SUDO apt-get install -y -qq aapt android-framework-res unzip >/dev/null
aapt version
