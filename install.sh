#!/bin/sh
# Installs the wizard's data files and the stand-ins for the host tools under /opt/wlm.
set -e
cd "$(dirname "$0")"
install -D -m 644 src/main/cw/errwrncode /opt/wlm/lib/cw/errwrncode
install -D -m 644 src/main/cw/info /opt/wlm/lib/cw/info
install -D -m 755 stubs/wlmckcfg /opt/wlm/bin/wlmckcfg
install -D -m 755 stubs/apprec.sh /opt/wlm/lbin/cw/apprec.sh
install -D -m 755 stubs/loadavg /opt/wlm/lbin/coll/loadavg
