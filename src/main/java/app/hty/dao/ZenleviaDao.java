/*
 * Combines two separate jobs: a static pass that walks linked widget chains in a container and
 * issues calls on a solver object, and instance methods that read and write rows of table
 * hty_zenlevia and look up correction values in lookup tables. applyChains handles each chain in
 * two phases. A walk fills the chain record once and is guarded by its t flag. A constraint phase
 * then reads that record on every call. The database methods take SQLiteDatabase handles from
 * DatabaseHelper.getInstance(), map rows with fromCursor and, in the list methods, attach ceiqu
 * objects per row. The query* correction methods all go through queryModifyValue, so a missing row
 * yields 0.0.
 */
package app.hty.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorbeza.lrapp.hty.object.ZenleviaObject;
import com.dorbeza.lrapp.hty.object.QuxianObject;

import app.format.ApiService;
import app.format.DataManager;
import app.shape.QuxianRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Holds the chain pass used by the layout code and the data access for table hty_zenlevia.
 * sDefault, sInstance and sLazyInstance are three separate objects, so state or locks held on one
 * are not shared with the others.
 */
public class ZenleviaDao {

    /**
     * Assigned only inside getInstance under the class lock, but read first without it.
     */
    public static ZenleviaDao sInstance;

    /**
     * Filled by getLazyInstance on first use with no locking.
     */
    public static ZenleviaDao sLazyInstance;

    public static final String[] ALIYUN_DOMAINS = {"aliyuncs.com", "aliyun-inc.com", "aliyun.com"};

    public static final ZenleviaDao sDefault = new ZenleviaDao();

    /**
     * 为容器中的各条链在指定方向（0 为水平，否则为竖直）向求解器添加约束
     */
    public static void applyChains(o.e container, n.d_2 system, int orientation) {
        // size, offset and chainInfoArr are picked by orientation. For 0 they are container.m0
        // records from p0 with offset 0. Otherwise they are n0 records from o0 with offset 2. The
        // second phase therefore uses anchors G[0]/G[1] or G[2]/G[3].
        int size;
        int offset;
        o.b_2[] chainInfoArr;
        if (orientation == 0) {
            size = container.m0;
            chainInfoArr = container.p0;
            offset = 0;
        } else {
            size = container.n0;
            chainInfoArr = container.o0;
            offset = 2;
        }
        // Only the first size entries of the array are read, even if the array is longer.
        for (int chainIndex = 0; chainIndex < size; chainIndex++) {
            o.b_2 chainInfo = chainInfoArr[chainIndex];
            // The walk runs only while t is false. t is set to true right after it, so a later
            // call reuses the counters and links already stored in chainInfo instead of adding to
            // them twice.
            if (!chainInfo.t) {
                // countPos comes from the record's own o, not from the orientation argument. For
                // example, o = 1 gives anchor indices 2 and 3.
                int countPos = chainInfo.o * 2;
                o.d_2 begin = chainInfo.a;
                o.d_2 end = begin;
                boolean count = false;
                // Each pass visits begin and then moves begin to the next linked widget, with end
                // trailing one step behind.
                while (!count) {
                    // i counts every widget walked, including those whose X is 8. l, incremented
                    // below, counts only the others.
                    chainInfo.i++;
                    int chainOrientation = chainInfo.o;
                    // Both link slots for this direction are cleared before being rebuilt, so
                    // links from an earlier pass never leak into this chain.
                    begin.d0[chainOrientation] = null;
                    begin.c0[chainOrientation] = null;
                    if (begin.X != 8) {
                        chainInfo.l++;
                        if (begin.h(chainOrientation) != 3) {
                            // When h(chainOrientation) is not 3, o() is added for orientation 0
                            // and i() for 1. Any other o adds 0.
                            chainInfo.m += chainOrientation == 0 ? begin.o() : chainOrientation == 1 ? begin.i() : 0;
                        }
                        // m gathers sizes plus both margins of each counted widget, while n
                        // gathers only the margins. Example: two widgets of size 100, each with
                        // margins 8 and 8, give m = 232 here, and the trim after the walk leaves
                        // 216.
                        chainInfo.m += begin.G[countPos].b();
                        chainInfo.m += begin.G[countPos + 1].b();
                        chainInfo.n += begin.G[countPos].b();
                        chainInfo.n += begin.G[countPos + 1].b();
                        // b keeps the first widget whose X is not 8. d is overwritten each time
                        // and ends as the last such widget.
                        if (chainInfo.b == null) {
                            chainInfo.b = begin;
                        }
                        chainInfo.d = begin;
                        int[] dimBehaviours = begin.J;
                        // Only widgets with J equal to 3 and l equal to 0, 3 or 2 add to j and
                        // join the c0 list built below.
                        if (dimBehaviours[chainOrientation] == 3) {
                            int[] matchModes = begin.l;
                            if (matchModes[chainOrientation] == 0 || matchModes[chainOrientation] == 3 || matchModes[chainOrientation] == 2) {
                                chainInfo.j++;
                                float weight = begin.b0[chainOrientation];
                                // k sums only positive b0 values, so zero or negative values leave
                                // it unchanged.
                                if (weight > 0.0f) {
                                    chainInfo.k += begin.b0[chainOrientation];
                                }
                                // Narrows l to 0 or 3. Such widgets go into list h and set q for a
                                // negative value or r otherwise, so s becomes true only when both
                                // kinds occur.
                                if (begin.X != 8 && dimBehaviours[chainOrientation] == 3
                                        && (matchModes[chainOrientation] == 0 || matchModes[chainOrientation] == 3)) {
                                    if (weight < 0.0f) {
                                        chainInfo.q = true;
                                    } else {
                                        chainInfo.r = true;
                                    }
                                    if (chainInfo.h == null) {
                                        chainInfo.h = new ArrayList<>();
                                    }
                                    chainInfo.h.add(begin);
                                }
                                // f keeps the first widget reaching this branch and g the latest.
                                // The previous g gets a c0 link to begin, forming a forward list
                                // through these widgets only.
                                if (chainInfo.f == null) {
                                    chainInfo.f = begin;
                                }
                                o.d_2 lastWeighted = chainInfo.g;
                                if (lastWeighted != null) {
                                    lastWeighted.c0[chainInfo.o] = begin;
                                }
                                chainInfo.g = begin;
                            }
                        }
                    }
                    // end equals begin only on the first pass. From then on this writes the
                    // forward d0 link from the previous widget to the current one.
                    if (end != begin) {
                        end.d0[chainInfo.o] = begin;
                    }
                    // The candidate next widget owns the target of begin's end anchor. It is
                    // accepted only if its own start anchor points back at begin, so a one-way
                    // link ends the chain.
                    o.c_2 target = begin.G[countPos + 1].d;
                    o.d_2 widgetBegin;
                    if (target != null) {
                        widgetBegin = target.b;
                        o.c_2[] nextAnchors = widgetBegin.G;
                        if (nextAnchors[countPos].d == null || nextAnchors[countPos].d.b != begin) {
                            widgetBegin = null;
                        }
                    } else {
                        widgetBegin = null;
                    }
                    // With no accepted next widget, begin stays where it is and count stops the
                    // loop. After the loop, begin is therefore the last widget walked.
                    if (widgetBegin == null) {
                        widgetBegin = begin;
                        count = true;
                    }
                    end = begin;
                    begin = widgetBegin;
                }
                // Removes the outer margins added during the walk: the start margin of the first
                // counted widget and the end margin of the last.
                o.d_2 firstVisible = chainInfo.b;
                if (firstVisible != null) {
                    chainInfo.m -= firstVisible.G[countPos].b();
                }
                o.d_2 lastVisible = chainInfo.d;
                if (lastVisible != null) {
                    chainInfo.m -= lastVisible.G[countPos + 1].b();
                }
                // c is the last widget walked, found by the loop above.
                chainInfo.c = begin;
                // e becomes the head whose Z or a0 and U or V are read in the second phase. It is
                // the last widget when o is 0 and p is set, otherwise the first widget a.
                if (chainInfo.o == 0 && chainInfo.p) {
                    chainInfo.e = begin;
                } else {
                    chainInfo.e = chainInfo.a;
                }
                chainInfo.s = chainInfo.r && chainInfo.q;
            }
            // From here on the code runs on every call, reading the values left in chainInfo by
            // the first walk.
            chainInfo.t = true;
            o.d_2 current = chainInfo.a;
            o.d_2 lastWidget = chainInfo.c;
            o.d_2 firstVisibleWidget = chainInfo.b;
            o.d_2 lastVisibleWidget = chainInfo.d;
            o.d_2 headWidget = chainInfo.e;
            float totalWeight = chainInfo.k;
            // isWrapContent holds when the container's J for this orientation is 2. It adds the
            // system.f calls that tie each widget and the last end anchor to the container.
            boolean isWrapContent = container.J[orientation] == 2;
            boolean isChainSpread;
            boolean isChainSpreadInside;
            boolean isChainPacked;
            // The head's Z (orientation 0) or a0 (otherwise) picks the branch below: 0 spread, 1
            // spread-inside, 2 packed. Any other value selects none of the three.
            if (orientation == 0) {
                int chainStyle = headWidget.Z;
                isChainSpread = chainStyle == 0;
                isChainSpreadInside = chainStyle == 1;
                isChainPacked = chainStyle == 2;
            } else {
                int chainStyle = headWidget.a0;
                isChainSpread = chainStyle == 0;
                isChainSpreadInside = chainStyle == 1;
                isChainPacked = chainStyle == 2;
            }
            o.d_2 current2 = current;
            boolean done = false;
            // This second walk visits all widgets from chainInfo.a, including those whose X is 8,
            // using offset and the orientation argument rather than countPos.
            while (!done) {
                o.c_2 anchor = current2.G[offset];
                // strength is 1 when packed, else 4. Packed widgets other than the chain start and
                // the first counted one get 5. Example: packed chain A, B, C with A first uses 1
                // for A and 5 for B and C.
                int strength = isChainPacked ? 1 : 4;
                int margin = anchor.b();
                boolean isMatchConstraint = current2.J[orientation] == 3 && current2.l[orientation] == 0;
                // For every widget but the chain start, the target's margin is added to its own.
                // For example, 8 and 8 give 16.
                if (anchor.d != null && current2 != current) {
                    margin = anchor.d.b() + margin;
                }
                if (isChainPacked && current2 != current && current2 != firstVisibleWidget) {
                    strength = 5;
                }
                // Only anchors with a target produce calls. system.f uses 6 for the first counted
                // widget and 8 for the others. system.d then uses 5 when the widget has J 3 and l
                // 0 in an unpacked chain, and strength otherwise.
                if (anchor.d != null) {
                    if (current2 == firstVisibleWidget) {
                        system.f(anchor.g, anchor.d.g, margin, 6);
                    } else {
                        system.f(anchor.g, anchor.d.g, margin, 8);
                    }
                    int greaterStrength = isMatchConstraint && !isChainPacked ? 5 : strength;
                    system.d(anchor.g, anchor.d.g, margin, greaterStrength);
                }
                // Under wrap content, each widget with X not 8 and J 3 gets system.f from its end
                // to its start anchor with 0 and 5. Every widget also gets one against the
                // container's start anchor with 8.
                if (isWrapContent) {
                    if (current2.X != 8 && current2.J[orientation] == 3) {
                        o.c_2[] anchors = current2.G;
                        system.f(anchors[offset + 1].g, anchors[offset].g, 0, 5);
                    }
                    system.f(current2.G[offset].g, container.G[offset].g, 0, 8);
                }
                // Same mutual-link test as in the first walk. The loop stops at the first widget
                // whose end target does not point back.
                o.c_2 target2 = current2.G[offset + 1].d;
                o.d_2 widget;
                if (target2 != null) {
                    widget = target2.b;
                    o.c_2[] nextAnchors = widget.G;
                    if (nextAnchors[offset].d == null || nextAnchors[offset].d.b != current2) {
                        widget = null;
                    }
                } else {
                    widget = null;
                }
                if (widget != null) {
                    current2 = widget;
                } else {
                    done = true;
                }
            }
            // Runs only when the last widget's end anchor has a target. The extra system.d applies
            // only when the last counted widget's end target belongs to the container itself.
            // Margins are passed negated, so 8 becomes -8.
            if (lastVisibleWidget != null) {
                int endPos = offset + 1;
                if (lastWidget.G[endPos].d != null) {
                    o.c_2 anchor2 = lastVisibleWidget.G[endPos];
                    o.c_2 endTarget;
                    if (lastVisibleWidget.J[orientation] == 3 && lastVisibleWidget.l[orientation] == 0 && !isChainPacked
                            && (endTarget = anchor2.d).b == container) {
                        system.d(anchor2.g, endTarget.g, -anchor2.b(), 5);
                    } else if (isChainPacked) {
                        o.c_2 packedTarget = anchor2.d;
                        if (packedTarget.b == container) {
                            system.d(anchor2.g, packedTarget.g, -anchor2.b(), 4);
                        }
                    }
                    system.g(anchor2.g, lastWidget.G[endPos].d.g, -anchor2.b(), 6);
                }
            }
            // Keeps the container's end anchor against the last widget's end, using that widget's
            // end margin and 8.
            if (isWrapContent) {
                int endPos = offset + 1;
                n.h_2 containerEnd = container.G[endPos].g;
                o.c_2[] lastAnchors = lastWidget.G;
                system.f(containerEnd, lastAnchors[endPos].g, lastAnchors[endPos].b(), 8);
            }
            // Widgets collected in h are tied pairwise only when there are at least two of them.
            ArrayList<o.d_2> weighted = chainInfo.h;
            if (weighted != null) {
                int size3 = weighted.size();
                if (size3 > 1) {
                    // When negative values occurred but s is false, totalWeight becomes the count
                    // j instead of the positive sum k.
                    if (chainInfo.q && !chainInfo.s) {
                        totalWeight = chainInfo.j;
                    }
                    o.d_2 lastMatch = null;
                    float lastWeight = 0.0f;
                    for (int weightedIndex = 0; weightedIndex < size3; weightedIndex++) {
                        o.d_2 match = weighted.get(weightedIndex);
                        float weight2 = match.b0[orientation];
                        // A negative value either gives the widget a system.d with 4 and skips it
                        // when s is set, or is treated as 1.0.
                        if (weight2 < 0.0f) {
                            if (chainInfo.s) {
                                o.c_2[] anchors = match.G;
                                system.d(anchors[offset + 1].g, anchors[offset].g, 0, 4);
                                continue;
                            }
                            weight2 = 1.0f;
                        }
                        // A zero value gets system.d with 8 across its own anchors and does not
                        // become lastMatch, so the next widget pairs with the one before it.
                        if (weight2 == 0.0f) {
                            o.c_2[] anchors = match.G;
                            system.d(anchors[offset + 1].g, anchors[offset].g, 0, 8);
                            continue;
                        }
                        // Each row from system.m() links the previous kept widget to this one. Its
                        // coefficients are +1 on the previous start, -1 on the previous end, and a
                        // factor on the current end and start, with b set to 0.
                        if (lastMatch != null) {
                            o.c_2[] lastAnchors = lastMatch.G;
                            n.h_2 solverVariable = lastAnchors[offset].g;
                            n.h_2 solverVariable2 = lastAnchors[offset + 1].g;
                            o.c_2[] anchors = match.G;
                            n.h_2 solverVariable3 = anchors[offset].g;
                            n.h_2 solverVariable4 = anchors[offset + 1].g;
                            n.b_2 createRow = system.m();
                            createRow.b = 0.0f;
                            // For unequal values the factor is the ratio of the two values.
                            // Example: lastWeight 1, weight2 2, totalWeight 3 gives f2 =
                            // (1/3)/(2/3) = 0.5. totalWeight cancels out and matters only when it
                            // is zero, which selects the plain ±1 row below.
                            if (totalWeight != 0.0f && lastWeight != weight2) {
                                if (lastWeight == 0.0f) {
                                    createRow.d.g(solverVariable, 1.0f);
                                    createRow.d.g(solverVariable2, -1.0f);
                                } else if (weight2 == 0.0f) {
                                    createRow.d.g(solverVariable3, 1.0f);
                                    createRow.d.g(solverVariable4, -1.0f);
                                } else {
                                    float f2 = lastWeight / totalWeight / (weight2 / totalWeight);
                                    createRow.d.g(solverVariable, 1.0f);
                                    createRow.d.g(solverVariable2, -1.0f);
                                    createRow.d.g(solverVariable4, f2);
                                    createRow.d.g(solverVariable3, -f2);
                                }
                            } else {
                                createRow.d.g(solverVariable, 1.0f);
                                createRow.d.g(solverVariable2, -1.0f);
                                createRow.d.g(solverVariable4, 1.0f);
                                createRow.d.g(solverVariable3, -1.0f);
                            }
                            system.c(createRow);
                        }
                        lastWeight = weight2;
                        lastMatch = match;
                    }
                }
            }
            // Handles a single counted widget or a packed chain. One system.b places the first
            // counted start and the last counted end between the outer targets, using the head's U
            // or V and 7. Nothing is added unless both outer targets exist.
            if (firstVisibleWidget != null && (firstVisibleWidget == lastVisibleWidget || isChainPacked)) {
                o.c_2 anchor3 = current.G[offset];
                int endPos = offset + 1;
                o.c_2 anchor4 = lastWidget.G[endPos];
                n.h_2 solverVariable5 = anchor3.d != null ? anchor3.d.g : null;
                n.h_2 solverVariable6 = anchor4.d != null ? anchor4.d.g : null;
                o.c_2 anchor5 = firstVisibleWidget.G[offset];
                o.c_2 anchor6 = lastVisibleWidget.G[endPos];
                if (solverVariable5 != null && solverVariable6 != null) {
                    float bias = orientation == 0 ? headWidget.U : headWidget.V;
                    int beginMargin = anchor5.b();
                    int endMargin = anchor6.b();
                    system.b(anchor5.g, solverVariable5, beginMargin, bias, solverVariable6, anchor6.g, endMargin, 7);
                }
            } else if (isChainSpread && firstVisibleWidget != null) {
                // applyFixedEquality holds only when every walked widget was counted in j, for
                // example i = 3 and j = 3. Each system.b below then uses 8 instead of 5.
                int weightedCount = chainInfo.j;
                boolean applyFixedEquality = weightedCount > 0 && chainInfo.i == weightedCount;
                o.d_2 previousVisible = firstVisibleWidget;
                o.d_2 next;
                for (o.d_2 current3 = previousVisible; current3 != null; current3 = next) {
                    // Follows d0 links past widgets whose X is 8, so next is the following widget
                    // with X not 8, or null.
                    for (next = current3.d0[orientation]; next != null && next.X == 8; next = next.d0[orientation]) {
                    }
                    // Only widgets with a following one and the last counted widget are tied, so
                    // trailing widgets after the last counted one add nothing.
                    if (next != null || current3 == lastVisibleWidget) {
                        o.c_2 anchor7 = current3.G[offset];
                        n.h_2 beginVar = anchor7.g;
                        n.h_2 beginTarget = anchor7.d != null ? anchor7.d.g : null;
                        // The begin target is the previous counted widget's end anchor. For the
                        // first counted widget it is the target of the chain start's anchor, or
                        // null when there is none.
                        if (previousVisible != current3) {
                            beginTarget = previousVisible.G[offset + 1].g;
                        } else if (current3 == firstVisibleWidget && previousVisible == current3) {
                            o.c_2[] firstAnchors = current.G;
                            if (firstAnchors[offset].d == null) {
                                beginTarget = null;
                            } else {
                                beginTarget = firstAnchors[offset].d.g;
                            }
                        }
                        int margin3 = anchor7.b();
                        int endPos = offset + 1;
                        int margin4 = current3.G[endPos].b();
                        n.h_2 endTarget;
                        o.c_2 nextAnchor;
                        o.c_2 endAnchor;
                        // The end target is the next widget's start anchor. After the last widget
                        // it is the target of the last widget's end anchor, and may be null.
                        if (next != null) {
                            nextAnchor = next.G[offset];
                            endTarget = nextAnchor.g;
                            endAnchor = current3.G[endPos];
                        } else {
                            nextAnchor = lastWidget.G[endPos].d;
                            endTarget = nextAnchor != null ? nextAnchor.g : null;
                            endAnchor = current3.G[endPos];
                        }
                        n.h_2 endVar = endAnchor.g;
                        // Both margins include the neighbour's margin on that side, for example 8
                        // + 8 = 16.
                        if (nextAnchor != null) {
                            margin4 += nextAnchor.b();
                        }
                        if (previousVisible != null) {
                            margin3 += previousVisible.G[endPos].b();
                        }
                        if (beginVar != null && beginTarget != null && endTarget != null && endVar != null) {
                            // At the chain ends the margin is reset to the widget's own margin
                            // alone, so 16 goes back to 8.
                            if (current3 == firstVisibleWidget) {
                                margin3 = firstVisibleWidget.G[offset].b();
                            }
                            if (current3 == lastVisibleWidget) {
                                margin4 = lastVisibleWidget.G[endPos].b();
                            }
                            system.b(beginVar, beginTarget, margin3, 0.5f, endTarget, endVar, margin4, applyFixedEquality ? 8 : 5);
                        }
                    }
                    // Widgets with X 8 never become previousVisible, so the next tie starts from
                    // the last counted widget.
                    if (current3.X != 8) {
                        previousVisible = current3;
                    }
                }
            } else if (isChainSpreadInside && firstVisibleWidget != null) {
                int weightedCount = chainInfo.j;
                boolean applyFixedEquality = weightedCount > 0 && chainInfo.i == weightedCount;
                o.d_2 current4 = firstVisibleWidget;
                o.d_2 displayedWidget = current4;
                o.d_2 next2;
                // Only middle widgets that have a following counted widget get a system.b with
                // 0.5. The outer two are handled after the loop.
                for (; current4 != null; current4 = next2) {
                    for (next2 = current4.d0[orientation]; next2 != null && next2.X == 8; next2 = next2.d0[orientation]) {
                    }
                    if (current4 != firstVisibleWidget && current4 != lastVisibleWidget && next2 != null) {
                        // Setting next2 to null also ends the loop, since it becomes the next
                        // value of current4. The end target is then lastVisibleWidget's start
                        // anchor.
                        if (next2 == lastVisibleWidget) {
                            next2 = null;
                        }
                        o.c_2 anchor10 = current4.G[offset];
                        n.h_2 beginVar = anchor10.g;
                        int endPos = offset + 1;
                        n.h_2 beginTarget = displayedWidget.G[endPos].g;
                        int margin5 = anchor10.b();
                        int margin6 = current4.G[endPos].b();
                        o.c_2 nextAnchor;
                        n.h_2 endTarget;
                        n.h_2 endVar;
                        if (next2 != null) {
                            nextAnchor = next2.G[offset];
                            endTarget = nextAnchor.g;
                            endVar = nextAnchor.d == null ? null : nextAnchor.d.g;
                        } else {
                            nextAnchor = lastVisibleWidget.G[offset];
                            endTarget = nextAnchor != null ? nextAnchor.g : null;
                            endVar = current4.G[endPos].g;
                        }
                        int endMargin = nextAnchor != null ? nextAnchor.b() + margin6 : margin6;
                        int marginsSum = displayedWidget.G[endPos].b() + margin5;
                        // Uses 8 when every walked widget was counted in j, else 4.
                        int strength2 = applyFixedEquality ? 8 : 4;
                        if (beginVar != null && beginTarget != null && endTarget != null && endVar != null) {
                            system.b(beginVar, beginTarget, marginsSum, 0.5f, endTarget, endVar, endMargin, strength2);
                        }
                    }
                    if (current4.X != 8) {
                        displayedWidget = current4;
                    }
                }
                // With two or more counted widgets, each outer end gets system.d with 5 against
                // the chain's outer targets. A single counted widget gets one system.b with 0.5
                // only when both targets exist.
                o.c_2 anchor14 = firstVisibleWidget.G[offset];
                o.c_2 anchor15 = current.G[offset].d;
                int endPos = offset + 1;
                o.c_2 anchor16 = lastVisibleWidget.G[endPos];
                o.c_2 anchor17 = lastWidget.G[endPos].d;
                if (anchor15 != null) {
                    if (firstVisibleWidget != lastVisibleWidget) {
                        system.d(anchor14.g, anchor15.g, anchor14.b(), 5);
                    } else if (anchor17 != null) {
                        system.b(anchor14.g, anchor15.g, anchor14.b(), 0.5f, anchor16.g, anchor17.g, anchor16.b(), 5);
                    }
                }
                if (anchor17 != null && firstVisibleWidget != lastVisibleWidget) {
                    system.d(anchor16.g, anchor17.g, -anchor16.b(), 5);
                }
            }
            // For spread and spread-inside chains with at least two counted widgets, one more
            // system.b with 0.5 and 5 spans from the first counted start to the last counted end.
            // If widgets follow the last counted one, the end target comes from the last widget's
            // end anchor instead.
            if ((isChainSpread || isChainSpreadInside) && firstVisibleWidget != null && firstVisibleWidget != lastVisibleWidget) {
                o.c_2[] firstAnchors = firstVisibleWidget.G;
                o.c_2 beginAnchor = firstAnchors[offset];
                int endPos = offset + 1;
                o.c_2 endAnchor = lastVisibleWidget.G[endPos];
                n.h_2 solverVariable19 = beginAnchor.d != null ? beginAnchor.d.g : null;
                n.h_2 solverVariable20 = endAnchor.d != null ? endAnchor.d.g : null;
                if (lastWidget != lastVisibleWidget) {
                    o.c_2 lastTarget = lastWidget.G[endPos].d;
                    solverVariable20 = lastTarget != null ? lastTarget.g : null;
                }
                if (firstVisibleWidget == lastVisibleWidget) {
                    beginAnchor = firstAnchors[offset];
                    endAnchor = firstAnchors[endPos];
                }
                if (solverVariable19 != null && solverVariable20 != null) {
                    int beginMargin = beginAnchor.b();
                    int endMargin = lastVisibleWidget.G[endPos].b();
                    system.b(beginAnchor.g, solverVariable19, beginMargin, 0.5f, solverVariable20, endAnchor.g, endMargin, 5);
                }
            }
        }
    }

    /**
     * Returns the cached instance without locking once it is set. Otherwise it rechecks inside the
     * class lock, so only a caller that still finds it null there creates it.
     */
    public static ZenleviaDao getInstance() {
        if (sInstance != null) {
            return sInstance;
        }
        synchronized (ZenleviaDao.class) {
            if (sInstance == null) {
                sInstance = new ZenleviaDao();
            }
        }
        return sInstance;
    }

    /**
     * Creates its instance on the first call without any lock. This object is separate from the
     * ones held in sInstance and sDefault.
     */
    public static ZenleviaDao getLazyInstance() {
        if (sLazyInstance == null) {
            sLazyInstance = new ZenleviaDao();
        }
        return sLazyInstance;
    }

    /**
     * Deletes the row whose id equals j, bound as decimal text. The count of deleted rows is
     * ignored, so a missing id is silent.
     */
    public void deleteById(long j) {
        DatabaseHelper.getInstance().getWritableDatabase().delete("hty_zenlevia", "id=?", new String[]{Long.toString(j)});
    }

    /**
     * 将表中数据转为对象
     */
    public ZenleviaObject fromCursor(Cursor cursor) {
        // Reads the row at the cursor's current position, so the caller must already have moved
        // onto a row. Every column index is looked up by name on each call.
        ZenleviaObject zenleviaObject = new ZenleviaObject();
        zenleviaObject.setId(cursor.getLong(cursor.getColumnIndex("ID")));
        zenleviaObject.setBianhao(cursor.getString(cursor.getColumnIndex("GJBH")));
        zenleviaObject.setWeituobianhao(cursor.getString(cursor.getColumnIndex("GJH")));
        zenleviaObject.setMingcheng(cursor.getString(cursor.getColumnIndex("GJMC")));
        zenleviaObject.setGcid(cursor.getString(cursor.getColumnIndex("GCID")));
        zenleviaObject.setSyid(cursor.getString(cursor.getColumnIndex("SYID")));
        zenleviaObject.setSybh(cursor.getString(cursor.getColumnIndex("SYBH")));
        zenleviaObject.setJcxm(cursor.getString(cursor.getColumnIndex("JCXM")));
        zenleviaObject.setCeimianzhuangtai1(cursor.getInt(cursor.getColumnIndex("JCM")));
        zenleviaObject.setCeishijiaodu(cursor.getInt(cursor.getColumnIndex("JCJD")));
        zenleviaObject.setShifobensong(cursor.getInt(cursor.getColumnIndex("BSFS")));
        zenleviaObject.setTjfs(cursor.getInt(cursor.getColumnIndex("TJFS")));
        zenleviaObject.setCeimianzhuangtai2(cursor.getInt(cursor.getColumnIndex("JCHJ1")));
        zenleviaObject.setCeimianzhuangtai3(cursor.getInt(cursor.getColumnIndex("JCHJ2")));
        zenleviaObject.setGongchengmingcheng(cursor.getString(cursor.getColumnIndex("GCMC")));
        zenleviaObject.setJianceibuwei(cursor.getString(cursor.getColumnIndex("GJBW")));
        zenleviaObject.setTongshejidengji(cursor.getString(cursor.getColumnIndex("SJQD")));
        // The JCYJ value becomes the id used below to find the related QuxianObject.
        zenleviaObject.setCeiqiangquxianid(cursor.getLong(cursor.getColumnIndex("JCYJ")));
        zenleviaObject.setJd(cursor.getDouble(cursor.getColumnIndex("JD")));
        zenleviaObject.setWd(cursor.getDouble(cursor.getColumnIndex("WD")));
        zenleviaObject.setCustomId(cursor.getInt(cursor.getColumnIndex("CUSTOM_ID")));
        zenleviaObject.setPicUrl(cursor.getString(cursor.getColumnIndex("PIC_URL")));
        zenleviaObject.setUserId(cursor.getInt(cursor.getColumnIndex("USER_ID")));
        zenleviaObject.setScsj(cursor.getString(cursor.getColumnIndex("SCSJ")));
        zenleviaObject.setJiaozhuriqi(cursor.getString(cursor.getColumnIndex("JZSJ")));
        zenleviaObject.setLdjl(cursor.getString(cursor.getColumnIndex("LDJL")));
        zenleviaObject.setLdz(cursor.getInt(cursor.getColumnIndex("LDZ")));
        zenleviaObject.setZuixiaozhi(cursor.getString(cursor.getColumnIndex("QDZXZ")));
        zenleviaObject.setPingjunzhi(cursor.getString(cursor.getColumnIndex("QDPJZ")));
        zenleviaObject.setBiaozhuncha(cursor.getString(cursor.getColumnIndex("QDBZC")));
        zenleviaObject.setTuidingzhi(cursor.getString(cursor.getColumnIndex("QDTDZ")));
        zenleviaObject.setQiangdujielun(cursor.getString(cursor.getColumnIndex("QDJL")));
        zenleviaObject.setFsbz(cursor.getInt(cursor.getColumnIndex("FSBZ")));
        zenleviaObject.setPhotoPath1(cursor.getString(cursor.getColumnIndex("PHOTOPATH1")));
        zenleviaObject.setPhotoPath2(cursor.getString(cursor.getColumnIndex("PHOTOPATH2")));
        zenleviaObject.setPhotoPath3(cursor.getString(cursor.getColumnIndex("PHOTOPATH3")));
        zenleviaObject.setPhotoRemark1(cursor.getString(cursor.getColumnIndex("PHOTOREMARK1")));
        zenleviaObject.setPhotoRemark2(cursor.getString(cursor.getColumnIndex("PHOTOREMARK2")));
        zenleviaObject.setPhotoRemark3(cursor.getString(cursor.getColumnIndex("PHOTOREMARK3")));
        zenleviaObject.setHtyXinghao(cursor.getString(cursor.getColumnIndex("HTYXH")));
        zenleviaObject.setHtyBianhao(cursor.getString(cursor.getColumnIndex("HTYBIANHAO")));
        zenleviaObject.setHtyMac(cursor.getString(cursor.getColumnIndex("HTYMAC")));
        zenleviaObject.setSdsr(cursor.getString(cursor.getColumnIndex("SDSR")));
        zenleviaObject.setJianceishijian(cursor.getString(cursor.getColumnIndex("CJSJ")));
        zenleviaObject.setCustModelValue(cursor.getString(cursor.getColumnIndex("EXT1")));
        zenleviaObject.setAppversion(cursor.getString(cursor.getColumnIndex("EXT2")));
        // Runs one repository lookup per row. When nothing is found, the code and name fields stay
        // unset on the object.
        QuxianObject findById = QuxianRepository.getInstance().findById(zenleviaObject.getCeiqiangquxianid());
        if (findById != null) {
            zenleviaObject.setCeiqiangquxianbianhao(findById.getCode());
            zenleviaObject.setQuxianmc(findById.getQuxiangmingcheng());
        }
        return zenleviaObject;
    }

    /**
     * Returns 0.0 when no angle_550 row matches. angle is shifted by one, so angle 0 looks up
     * angle = 1. The requireNonNull calls throw NullPointerException when
     * DataManager.getInstance() returns null.
     */
    public double queryAngle550(int rm, int angle) {
        Objects.requireNonNull(DataManager.getInstance());
        Double angle550Str = queryModifyValue("angle_550", "rm = ? and angle = ?", new String[]{String.valueOf(rm), String.valueOf(angle + 1)});
        Objects.requireNonNull(DataManager.getInstance());
        return angle550Str;
    }

    public double queryAngle(String quxianCode, int rm, int angle) {
        int realAngle = angle + 1;
        // Codes starting with "0591" are cut to their first four characters, for example "0591AB"
        // becomes "0591". A null code stays null.
        String str = (quxianCode != null && quxianCode.startsWith("0591")) ? quxianCode.substring(0, 4) : quxianCode;
        Double angleStr;
        Objects.requireNonNull(DataManager.getInstance());
        // Only "0591" and "450,311" filter on qx. Any other code, null included, matches only rows
        // whose qx is null.
        if ("450,311".equals(str) || "0591".equals(str)) {
            angleStr = queryModifyValue("angle", "qx=? and rm=? and angle=?", new String[]{str, String.valueOf(rm), String.valueOf(realAngle)});
        } else {
            angleStr = queryModifyValue("angle", "qx is null and rm =? and angle=?", new String[]{String.valueOf(rm), String.valueOf(realAngle)});
        }
        Objects.requireNonNull(DataManager.getInstance());
        return angleStr;
    }

    /**
     * Looks up face_550 by rm and face + 1, so face 0 queries face = 1. Returns 0.0 when nothing
     * matches.
     */
    public double queryFace550(int rm, int face) {
        Objects.requireNonNull(DataManager.getInstance());
        Double face550Str = queryModifyValue("face_550", "rm = ? and face = ?", new String[]{String.valueOf(rm), String.valueOf(face + 1)});
        Objects.requireNonNull(DataManager.getInstance());
        return face550Str;
    }

    public double queryFace(String quxianCode, int rm, int face) {
        Double faceStr;
        int realFace = face + 1;
        Objects.requireNonNull(DataManager.getInstance());
        // Only the exact code "450,311" adds a qx condition. Every other code matches on rm and
        // face alone, without requiring qx to be null as queryAngle does.
        if (quxianCode != null && "450,311".equals(quxianCode)) {
            faceStr = queryModifyValue("face", "qx=? and rm=? and face=?", new String[]{quxianCode, String.valueOf(rm), String.valueOf(realFace)});
        } else {
            faceStr = queryModifyValue("face", "rm =? and face=?", new String[]{String.valueOf(rm), String.valueOf(realFace)});
        }
        Objects.requireNonNull(DataManager.getInstance());
        return faceStr;
    }

    /**
     * Both doubles are bound as their String.valueOf text, for example 30 becomes "30.0", and
     * matched against rm and dm of table fcu.
     */
    public double queryFcu(double rm, double dmStr) {
        Objects.requireNonNull(DataManager.getInstance());
        Double dmStr2 = queryModifyValue("fcu", "rm = ? and dm = ?", new String[]{String.valueOf(rm), String.valueOf(dmStr)});
        Objects.requireNonNull(DataManager.getInstance());
        return dmStr2;
    }

    /**
     * Returns ZenleviaObject entries in ascending id order. Each row runs a further ceiqu query on
     * the same database.
     */
    public List listByFsbz(int i) {
        ArrayList<ZenleviaObject> arrayList = new ArrayList<>();
        SQLiteDatabase readableDatabase = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor query = readableDatabase.query("hty_zenlevia", null, "fsbz=?", new String[]{Integer.toString(i)}, null, null, "id asc", null);
        // Each row's ceiqu objects are loaded through the same readable database while this cursor
        // is still open.
        while (query.moveToNext()) {
            ZenleviaObject fromCursor = fromCursor(query);
            fromCursor.setCeiquObjects(ApiService.getInstance().queryCeiquObjects(readableDatabase, fromCursor.getId()));
            arrayList.add(fromCursor);
        }
        // The cursor is closed once the loop has read every row.
        if (!query.isClosed()) {
            query.close();
        }
        return arrayList;
    }

    /**
     * Like listByFsbz, but it matches gjh (written from getWeituobianhao) and returns rows in
     * descending id order.
     */
    public List listByGjh(String str) {
        ArrayList<ZenleviaObject> arrayList = new ArrayList<>();
        SQLiteDatabase readableDatabase = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor query = readableDatabase.query("hty_zenlevia", null, "gjh=?", new String[]{str}, null, null, "id desc", null);
        while (query.moveToNext()) {
            ZenleviaObject fromCursor = fromCursor(query);
            fromCursor.setCeiquObjects(ApiService.getInstance().queryCeiquObjects(readableDatabase, fromCursor.getId()));
            arrayList.add(fromCursor);
        }
        if (!query.isClosed()) {
            query.close();
        }
        return arrayList;
    }

    /**
     * The lock covers only this instance. Returns the row's fsbz, or 0 when no row has id j, so a
     * missing row and a stored 0 look the same.
     */
    public synchronized int getFsbzById(long j) {
        Cursor query = DatabaseHelper.getInstance().getWritableDatabase().query("hty_zenlevia", new String[]{"FSBZ"}, "id=?", new String[]{String.valueOf(j)}, null, null, null);
        int i = 0;
        if (query.moveToNext()) {
            i = query.getInt(query.getColumnIndex("FSBZ"));
        }
        query.close();
        return i;
    }

    /**
     * Returns modifyvalue from the lowest-id matching row of tableName, or 0.0 when none matches.
     * tableName and selection go in as given, and only selectionArgs are bound. The table needs id
     * and modifyvalue columns.
     */
    public double queryModifyValue(String tableName, String selection, String[] selectionArgs) {
        double modifyvalue = 0.0d;
        Cursor query = DatabaseHelper.getInstance().getReadableDatabase().query(tableName, null, selection, selectionArgs, null, null, "id asc", null);
        if (query.moveToNext()) {
            modifyvalue = query.getDouble(query.getColumnIndex("modifyvalue"));
        }
        query.close();
        return modifyvalue;
    }

    /**
     * Stores the returned row id back on the object through setId. SQLiteDatabase.insert returns
     * -1 on failure, which the object then carries as its id.
     */
    public long insert(ZenleviaObject zenleviaObject) {
        SQLiteDatabase writableDatabase = DatabaseHelper.getInstance().getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("gjbh", zenleviaObject.getBianhao());
        contentValues.put("gjh", zenleviaObject.getWeituobianhao());
        contentValues.put("gjmc", zenleviaObject.getMingcheng());
        contentValues.put("gcid", zenleviaObject.getGcid());
        contentValues.put("syid", zenleviaObject.getSyid());
        contentValues.put("sybh", zenleviaObject.getSybh());
        contentValues.put("jcxm", zenleviaObject.getJcxm());
        // cqgs, thsd and zxh are written here but not read by fromCursor. zxh receives the same
        // value as gjh.
        contentValues.put("cqgs", Integer.valueOf(zenleviaObject.getCeiqushu()));
        contentValues.put("jcm", Integer.valueOf(zenleviaObject.getCeimianzhuangtai1()));
        contentValues.put("jcjd", Integer.valueOf(zenleviaObject.getCeishijiaodu()));
        contentValues.put("bsfs", Integer.valueOf(zenleviaObject.getShifobensong()));
        contentValues.put("tjfs", Integer.valueOf(zenleviaObject.getTjfs()));
        // jchj2 takes Ceimianzhuangtai3 and jchj1 takes Ceimianzhuangtai2, matching how fromCursor
        // reads JCHJ2 and JCHJ1.
        contentValues.put("jchj2", Integer.valueOf(zenleviaObject.getCeimianzhuangtai3()));
        contentValues.put("jchj1", Integer.valueOf(zenleviaObject.getCeimianzhuangtai2()));
        contentValues.put("thsd", zenleviaObject.getTanhuashengdu());
        contentValues.put("gcmc", zenleviaObject.getGongchengmingcheng());
        contentValues.put("gjbw", zenleviaObject.getJianceibuwei());
        contentValues.put("sjqd", zenleviaObject.getTongshejidengji());
        contentValues.put("jcyj", Long.valueOf(zenleviaObject.getCeiqiangquxianid()));
        contentValues.put("jd", Double.valueOf(zenleviaObject.getJd()));
        contentValues.put("wd", Double.valueOf(zenleviaObject.getWd()));
        contentValues.put("custom_Id", Integer.valueOf(zenleviaObject.getCustomId()));
        contentValues.put("pic_Url", zenleviaObject.getPicUrl());
        contentValues.put("user_Id", Integer.valueOf(zenleviaObject.getUserId()));
        contentValues.put("LDJL", zenleviaObject.getLdjl());
        contentValues.put("LDZ", zenleviaObject.getLdz());
        contentValues.put("scsj", zenleviaObject.getScsj());
        contentValues.put("jzsj", zenleviaObject.getJiaozhuriqi());
        contentValues.put("qdzxz", zenleviaObject.getZuixiaozhi());
        contentValues.put("qdpjz", zenleviaObject.getPingjunzhi());
        contentValues.put("qdbzc", zenleviaObject.getBiaozhuncha());
        contentValues.put("qdtdz", zenleviaObject.getTuidingzhi());
        contentValues.put("qdjl", zenleviaObject.getQiangdujielun());
        contentValues.put("fsbz", Integer.valueOf(zenleviaObject.getFsbz()));
        contentValues.put("zxh", zenleviaObject.getWeituobianhao());
        contentValues.put("SDSR", zenleviaObject.getSdsr());
        contentValues.put("photopath1", zenleviaObject.getPhotoPath1());
        contentValues.put("photopath2", zenleviaObject.getPhotoPath2());
        contentValues.put("photopath3", zenleviaObject.getPhotoPath3());
        contentValues.put("photoremark1", zenleviaObject.getPhotoRemark1());
        contentValues.put("photoremark2", zenleviaObject.getPhotoRemark2());
        contentValues.put("photoremark3", zenleviaObject.getPhotoRemark3());
        contentValues.put("HTYXH", zenleviaObject.getHtyXinghao());
        contentValues.put("htybianhao", zenleviaObject.getHtyBianhao());
        contentValues.put("htymac", zenleviaObject.getHtyMac());
        contentValues.put("cjsj", zenleviaObject.getJianceishijian());
        contentValues.put("EXT1", zenleviaObject.getCustModelValue());
        contentValues.put("EXT2", zenleviaObject.getAppversion());
        // The transaction wraps a single insert. endTransaction commits because
        // setTransactionSuccessful is called before it.
        writableDatabase.beginTransaction();
        long insert = writableDatabase.insert("hty_zenlevia", null, contentValues);
        zenleviaObject.setId(Long.valueOf(insert));
        writableDatabase.setTransactionSuccessful();
        writableDatabase.endTransaction();
        return insert;
    }

    /**
     * Rewrites the same columns as insert, except thsd, for the row with the object's id. getId()
     * must be non-null because toString() is called on its result.
     */
    public void update(ZenleviaObject zenleviaObject) {
        SQLiteDatabase writableDatabase = DatabaseHelper.getInstance().getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("gjbh", zenleviaObject.getBianhao());
        contentValues.put("gjh", zenleviaObject.getWeituobianhao());
        contentValues.put("gjmc", zenleviaObject.getMingcheng());
        contentValues.put("gcid", zenleviaObject.getGcid());
        contentValues.put("syid", zenleviaObject.getSyid());
        contentValues.put("sybh", zenleviaObject.getSybh());
        contentValues.put("jcxm", zenleviaObject.getJcxm());
        contentValues.put("cqgs", Integer.valueOf(zenleviaObject.getCeiqushu()));
        contentValues.put("jcm", Integer.valueOf(zenleviaObject.getCeimianzhuangtai1()));
        contentValues.put("jcjd", Integer.valueOf(zenleviaObject.getCeishijiaodu()));
        contentValues.put("bsfs", Integer.valueOf(zenleviaObject.getShifobensong()));
        contentValues.put("tjfs", Integer.valueOf(zenleviaObject.getTjfs()));
        contentValues.put("jchj1", Integer.valueOf(zenleviaObject.getCeimianzhuangtai2()));
        contentValues.put("jchj2", Integer.valueOf(zenleviaObject.getCeimianzhuangtai3()));
        contentValues.put("gcmc", zenleviaObject.getGongchengmingcheng());
        contentValues.put("gjbw", zenleviaObject.getJianceibuwei());
        contentValues.put("sjqd", zenleviaObject.getTongshejidengji());
        contentValues.put("jcyj", Long.valueOf(zenleviaObject.getCeiqiangquxianid()));
        contentValues.put("jd", Double.valueOf(zenleviaObject.getJd()));
        contentValues.put("wd", Double.valueOf(zenleviaObject.getWd()));
        contentValues.put("custom_Id", Integer.valueOf(zenleviaObject.getCustomId()));
        contentValues.put("pic_Url", zenleviaObject.getPicUrl());
        contentValues.put("user_Id", Integer.valueOf(zenleviaObject.getUserId()));
        contentValues.put("scsj", zenleviaObject.getScsj());
        contentValues.put("LDJL", zenleviaObject.getLdjl());
        contentValues.put("LDZ", zenleviaObject.getLdz());
        contentValues.put("jzsj", zenleviaObject.getJiaozhuriqi());
        contentValues.put("qdzxz", zenleviaObject.getZuixiaozhi());
        contentValues.put("qdpjz", zenleviaObject.getPingjunzhi());
        contentValues.put("qdbzc", zenleviaObject.getBiaozhuncha());
        contentValues.put("qdtdz", zenleviaObject.getTuidingzhi());
        contentValues.put("qdjl", zenleviaObject.getQiangdujielun());
        contentValues.put("fsbz", Integer.valueOf(zenleviaObject.getFsbz()));
        contentValues.put("zxh", zenleviaObject.getWeituobianhao());
        contentValues.put("SDSR", zenleviaObject.getSdsr());
        contentValues.put("photopath1", zenleviaObject.getPhotoPath1());
        contentValues.put("photopath2", zenleviaObject.getPhotoPath2());
        contentValues.put("photopath3", zenleviaObject.getPhotoPath3());
        contentValues.put("photoremark1", zenleviaObject.getPhotoRemark1());
        contentValues.put("photoremark2", zenleviaObject.getPhotoRemark2());
        contentValues.put("photoremark3", zenleviaObject.getPhotoRemark3());
        contentValues.put("htybianhao", zenleviaObject.getHtyBianhao());
        contentValues.put("htymac", zenleviaObject.getHtyMac());
        contentValues.put("HTYXH", zenleviaObject.getHtyXinghao());
        contentValues.put("cjsj", zenleviaObject.getJianceishijian());
        contentValues.put("EXT1", zenleviaObject.getCustModelValue());
        contentValues.put("EXT2", zenleviaObject.getAppversion());
        writableDatabase.update("hty_zenlevia", contentValues, "id=?", new String[]{zenleviaObject.getId().toString()});
    }

    /**
     * The lock covers only this instance. i is concatenated into the SQL as a quoted literal,
     * while the ids are bound as arguments.
     */
    public synchronized void updateFsbz(String ids, int i) {
        // ids 为逗号分隔的 id 列表，逐个作为参数绑定
        String[] idArgs = ids == null ? new String[0] : ids.split(",");
        StringBuilder placeholders = new StringBuilder();
        // Trims each id and adds one placeholder per id. For example, "3, 5,7" gives arguments 3,
        // 5 and 7 with "?,?,?".
        for (int k = 0; k < idArgs.length; k++) {
            idArgs[k] = idArgs[k].trim();
            placeholders.append(k == 0 ? "?" : ",?");
        }
        DatabaseHelper.getInstance().getWritableDatabase().execSQL("update hty_zenlevia set fsbz= '" + i + "' where id in( " + placeholders + ")", idArgs);
    }
}
