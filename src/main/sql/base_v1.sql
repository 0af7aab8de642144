-- base_v1.db (res/raw/base_v1.db): the offline project cache. Rebuild with
--   python3 -c "import sqlite3,sys; sqlite3.connect(sys.argv[2]).executescript(open(sys.argv[1]).read())" src/main/sql/base_v1.sql src/main/res/raw/base_v1.db
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('zh_CN');
CREATE TABLE CACHE_GC (GCID TEXT, WTBH TEXT, GCMC TEXT, JCLB TEXT, CREATE_DATE TEXT);
CREATE TABLE CACHE_SHIYAN (GCID TEXT, SYID TEXT, JCXM TEXT, SYBH TEXT, GCBW TEXT, JZRQ TEXT, JCBZ INTEGER, SJDJ TEXT, JCLB TEXT);
