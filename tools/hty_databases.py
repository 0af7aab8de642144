#!/usr/bin/env python3
"""Builds the rebound hammer's packaged databases (src/main/res/raw/htyv3.db, quxian_v6.db) from
src/main/sql/htyv3.sql and src/main/sql/quxian_v6.sql plus the tables of JGJ/T 23-2011:
  angle, angle_550 (Appendix C: correction of readings taken off the horizontal),
  face, face_550 (Appendix D: correction of readings on the casting top or bottom face),
  fcu (Appendix A: conversion of the mean rebound Rm and carbonation depth dm to strength, non-pumped
  concrete, from the standard's curve f = 0.034488 * Rm^1.9400 * 10^(-0.0173 dm); values under 10.0
  MPa are not listed, as in the standard).
The correction tables list Rm 20..50 by 1 (the standard's anchor rows every 10, linear in between,
0.1 precision); the angle index is 1 up 90, 2 up 60, 3 up 45, 4 up 30, 5 horizontal, 6 down 30,
7 down 45, 8 down 60, 9 down 90; the face index 1 top, 2 side, 3 bottom.
Usage: python3 tools/hty_databases.py"""
import os, sqlite3
from decimal import Decimal, ROUND_HALF_UP

root = os.path.join(os.path.dirname(__file__), '..', 'src', 'main')
def r1(x):
    return float(Decimal(repr(x)).quantize(Decimal('0.1'), rounding=ROUND_HALF_UP))
def interp(anchors, rm):
    keys = sorted(anchors)
    for lo, hi in zip(keys, keys[1:]):
        if lo <= rm <= hi:
            return [r1(a + (b - a) * (rm - lo) / (hi - lo)) for a, b in zip(anchors[lo], anchors[hi])]
# Appendix C anchors: up 90, 60, 45, 30, down 30, 45, 60, 90
ANGLE = {20: [-6.0, -5.0, -4.0, -3.0, 2.5, 3.0, 3.5, 4.0], 30: [-5.0, -4.0, -3.5, -2.5, 2.0, 2.5, 3.0, 3.5],
         40: [-4.0, -3.5, -3.0, -2.0, 1.5, 2.0, 2.5, 3.0], 50: [-3.5, -3.0, -2.5, -1.5, 1.0, 1.5, 2.0, 2.5]}
# Appendix D anchors: top, bottom
FACE = {20: [2.5, -3.0], 25: [2.0, -2.5], 30: [1.5, -2.0], 35: [1.0, -1.5], 40: [0.5, -1.0], 45: [0.0, -0.5], 50: [0.0, 0.0]}

def build(sql, out, fill=None):
    path = os.path.join(root, 'res', 'raw', out)
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.executescript(open(os.path.join(root, 'sql', sql), encoding='utf-8').read())
    if fill:
        fill(db)
    db.commit()
    db.close()

def tables(db):
    for table in ('angle', 'angle_550'):
        for rm in range(20, 51):
            v = interp(ANGLE, rm)
            for angle, value in zip([1, 2, 3, 4, 5, 6, 7, 8, 9], v[:4] + [0.0] + v[4:]):
                db.execute(f'insert into {table} (rm, angle, modifyvalue) values (?,?,?)', (rm, angle, value))
    for table in ('face', 'face_550'):
        for rm in range(20, 51):
            top, bottom = interp(FACE, rm)
            for face, value in ((1, top), (2, 0.0), (3, bottom)):
                db.execute(f'insert into {table} (rm, face, modifyvalue) values (?,?,?)', (rm, face, value))
    for i in range(200, 601, 2):
        rm = i / 10
        for j in range(0, 13):
            dm = j / 2
            f = r1(0.034488 * rm ** 1.94 * 10 ** (-0.0173 * dm))
            if f >= 10.0:
                db.execute('insert into fcu (rm, dm, modifyvalue) values (?,?,?)', (repr(rm), repr(dm), f))

build('htyv3.sql', 'htyv3.db', tables)
build('quxian_v6.sql', 'quxian_v6.db')
