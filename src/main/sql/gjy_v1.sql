-- gjy_v1.db (res/raw/gjy_v1.db): rebar-cover records. Rebuild with
--   python3 -c "import sqlite3,sys; sqlite3.connect(sys.argv[2]).executescript(open(sys.argv[1]).read())" src/main/sql/gjy_v1.sql src/main/res/raw/gjy_v1.db
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('zh_CN');
CREATE TABLE gjy_zenlevia (id INTEGER PRIMARY KEY AUTOINCREMENT, wtbh TEXT, GCID TEXT, SYID TEXT, sybh TEXT, jcxm TEXT,
  gcmc TEXT, gjbh TEXT, gjmc TEXT, gjbw TEXT, gjlx INTEGER, smlx INTEGER, dkhd INTEGER, xzz INTEGER, lc TEXT, dyh TEXT,
  lh TEXT, qm TEXT, zhgl REAL, yzjzj INTEGER, ygjzj INTEGER, ysjhd INTEGER, ysjjj INTEGER, ysmjl INTEGER, ycds INTEGER,
  yhgs INTEGER, yhgl REAL, xzjzj INTEGER, xgjzj INTEGER, xsjhd INTEGER, xsjjj INTEGER, xsmjl INTEGER, xcds INTEGER,
  xhgs INTEGER, xhgl REAL, PHOTOPATH1 TEXT, PHOTOPATH2 TEXT, PHOTOPATH3 TEXT, PHOTOREMARK1 TEXT, PHOTOREMARK2 TEXT,
  PHOTOREMARK3 TEXT, HTYBIANHAO TEXT, HTYMAC TEXT, fsbz INTEGER DEFAULT 0, cjsj TEXT, scrq TEXT, USER_ID INTEGER,
  CUSTOM_ID INTEGER, jd REAL, wd REAL);
-- One row per point of a component's list; tag names the list (xcequs, ycequs, xh, yxh), seq its order.
CREATE TABLE gjy_cd (id INTEGER PRIMARY KEY AUTOINCREMENT, zenlevia_id INTEGER, tag TEXT, seq INTEGER, cdbh TEXT,
  hh INTEGER, pc INTEGER, wy INTEGER, idx INTEGER, zj INTEGER, xzhd INTEGER, hd INTEGER, row INTEGER, value0 INTEGER,
  value1 INTEGER, value2 INTEGER, value3 INTEGER, value4 INTEGER, value5 INTEGER, direction TEXT, xh INTEGER, hg INTEGER);
