#!/usr/bin/env bash
# Stand-in start for the host platform: `db` starts MariaDB and loads the module's cdr schema;
# with no argument it also builds the project, starts the Asterisk stand-in and then the host, all on 127.0.0.1.
set -euo pipefail
cd "$(dirname "$0")/.."

db()
{
    if ! mysqladmin ping >/dev/null 2>&1; then
        service mariadb start >/dev/null 2>&1 || (mysqld_safe >/dev/null 2>&1 &)
        for _ in $(seq 60); do mysqladmin ping >/dev/null 2>&1 && break; sleep 1; done
    fi
    mysql -uroot <<SQL
CREATE DATABASE IF NOT EXISTS asteriskcdrdb;
CREATE USER IF NOT EXISTS 'cti'@'localhost' IDENTIFIED BY 'cti';
CREATE USER IF NOT EXISTS 'cti'@'127.0.0.1' IDENTIFIED BY 'cti';
GRANT ALL ON asteriskcdrdb.* TO 'cti'@'localhost';
GRANT ALL ON asteriskcdrdb.* TO 'cti'@'127.0.0.1';
SQL
    mysql -uroot asteriskcdrdb < src/main/resources/cdr-schema.sql
}

db
[ "${1:-}" = db ] && exit 0
mvn -B -q process-classes
mvn -B -q dependency:build-classpath -Dmdep.includeScope=runtime -Dmdep.outputFile=target/classpath.txt
CP=$(cat target/classpath.txt):target/classes
java -cp "$CP" ru.weldalix.host.asterisk.AmiServer &
exec java --add-opens java.base/java.lang=ALL-UNNAMED -cp "$CP" ru.weldalix.host.web.HostServer
