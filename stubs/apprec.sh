#!/bin/sh
# Stand-in for the application recognition tool, /opt/wlm/lbin/cw/apprec.sh.
# Usage: apprec.sh PATH
# For an executable file, prints its resolved absolute path as the primary name and,
# where the given path differs from it (a link), the given path as an alternate name.
if [ $# -ne 1 ] || [ ! -f "$1" ] || [ ! -x "$1" ]; then
    echo "apprec.sh: not an executable file: $*" >&2
    exit 1
fi
real=$(readlink -f "$1")
echo "$real"
[ "$1" = "$real" ] || echo "$1"
exit 0
