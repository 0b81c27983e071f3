/*
 * Arranges a set of marker boxes on screen in two stages. layoutMarkers sorts the boxes by
 * priority, chains each run of overlapping ones, flips them between left and right labels and
 * pushes any that cross a screen edge back inside. It then rebuilds icons whose side changed.
 * Unless FenceController reports an absorb fence, hideCollidingMarkers sorts by priority again and
 * removes from the map every marker that still collides, with a margin, with a higher-ranked one.
 * Each stage wraps the squares in new RecommendMarkerWrapper objects, so links and handled flags
 * start clean.
 */
package com.didi.sdk.map.mappoiselect.recommend.util;

import com.didi.sdk.map.mappoiselect.fence.FenceController;
import com.didi.sdk.map.mappoiselect.recommend.entity.RecommendDepartureMarker;
import com.didi.sdk.map.mappoiselect.recommend.entity.RecommendMarkerWrapper;
import com.didi.sdk.map.mappoiselect.recommend.entity.Square;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class SquareHelper {
    public SquareHelper() {
        super();
    }

    /**
     * Flips overlapping markers to the left or right side of their anchor.
     * @param overlappedMarkers          list of markers which need to decollision
     * @param maxWidth       the screen width; markers reaching past it are flipped to the left side
     */
    private static void layoutMarkers(List<Square> overlappedMarkers, int maxWidth) {
        if (overlappedMarkers == null || overlappedMarkers.isEmpty()) {
            return;
        }
        ArrayList<RecommendMarkerWrapper> markers = new ArrayList();
        Iterator iterator = overlappedMarkers.iterator();

        while (iterator.hasNext()) {
            Square tempSquare = (Square) iterator.next();
            markers.add(new RecommendMarkerWrapper(tempSquare));
        }

        // Ascending order: lower weight first, and a selected marker after any unselected one;
        // squares that are not RecommendDepartureMarker compare equal. Every
        // RecommendDepartureMarker here needs a poi with base_info, or the sort throws.
        Collections.sort(markers, new Comparator() {
            @Override
            public final int compare(Object recommendMarkerWrapper1, Object recommendMarkerWrapper2) {
                return this.compareByWeight(
                        (RecommendMarkerWrapper) recommendMarkerWrapper1,
                        (RecommendMarkerWrapper) recommendMarkerWrapper2);
            }

            private int compareByWeight(RecommendMarkerWrapper recommendMarkerWrapper1,
                                        RecommendMarkerWrapper recommendMarkerWrapper2) {
                Square rd1 = recommendMarkerWrapper1.getSquare();
                Square rd2 = recommendMarkerWrapper2.getSquare();
                if (rd1 instanceof RecommendDepartureMarker && rd2 instanceof RecommendDepartureMarker) {
                    if (((RecommendDepartureMarker) rd2).isSelected()) {
                        return -1;
                    } else if (((RecommendDepartureMarker) rd1).isSelected()) {
                        return 1;
                    } else if (((RecommendDepartureMarker) rd1).getPoi().base_info.weight > ((RecommendDepartureMarker) rd2).getPoi().base_info.weight) {
                        return 1;
                    } else if (((RecommendDepartureMarker) rd1).getPoi().base_info.weight < ((RecommendDepartureMarker) rd2).getPoi().base_info.weight) {
                        return -1;
                    }
                }

                return 0;
            }
        });
        boolean forceResolved = false;

        // Each wrapper not yet linked forward starts a group.
        for (int markerCount = 0; markerCount < markers.size(); ++markerCount) {

            ArrayList overlappedArr = new ArrayList();
            RecommendMarkerWrapper marker = markers.get(markerCount);
            overlappedArr.add(marker);
            if (marker.next != null) {
                continue;
            }

            // Each later unlinked wrapper is compared with the last member added, not the first,
            // so a group follows a path of pairwise overlaps. The final member keeps next null and
            // can start its own group later.
            for (int j = markerCount + 1; j < markers.size(); j++) {
                RecommendMarkerWrapper tempMarker = markers.get(j);
                if (tempMarker.next == null && tempMarker.overlaps(marker, 0)) {
                    marker.next = tempMarker;
                    overlappedArr.add(tempMarker);
                    marker = tempMarker;
                }
            }

            if (resolveGroup(overlappedArr, maxWidth)) {
                forceResolved = true;
            }
        }

        // updateSide rebuilds only markers whose side now differs from the side their icon was
        // built with.
        if (forceResolved) {
            Iterator markerIterator = markers.iterator();

            while (markerIterator.hasNext()) {
                RecommendMarkerWrapper tempMarker = (RecommendMarkerWrapper) markerIterator.next();
                tempMarker.getSquare().updateSide();
            }
        }

    }

    /**
     *  more than two overlapping markers deal method
     * @param overlappedOfGroup the group containing all overlapping markers
     * @param maxantiClockwiseRightMost the max right of screen
     * @return whether the side of any marker was changed
     */
    private static boolean resolveGroup(List<RecommendMarkerWrapper> overlappedOfGroup, int maxantiClockwiseRightMost) {
        // Passes repeat while a pass moves something, up to size + 1 passes; i counts them down.
        int i = overlappedOfGroup.size() + 1;
        boolean sideChanged = false;
        do {
            int moveCount = 0;
            --i;
            Iterator iterator = overlappedOfGroup.iterator();

            RecommendMarkerWrapper w1 =null;
            while (iterator.hasNext()) {
                RecommendMarkerWrapper w = (RecommendMarkerWrapper) iterator.next();
                Square s = w.getSquare();
                // Boxes crossing the left edge are forced to extend right, and those crossing
                // maxWidth are forced to extend left. handled stays set across passes, so these
                // boxes are not moved again. Because getLeft depends on side, the second test
                // already sees the new side.
                if (!w.handled && s.getLeft() < 0) {
                    w.getSquare().setSide(1);
                    ++moveCount;
                    w.handled = true;
                    sideChanged = true;
                }

                if (!w.handled && s.getLeft() + s.getWidth() > maxantiClockwiseRightMost) {
                    w.getSquare().setSide(0);
                    ++moveCount;
                    w.handled = true;
                    sideChanged = true;
                }

                // On overlap with the previous box in group order: if the current box is pinned,
                // the previous one flips, or is only marked handled if it is pinned too; otherwise
                // the previous goes left and the current goes right. Example: points at x 100 and
                // 150, both on the right side with width 80, overlap; afterwards their lefts are
                // 20 and 150 and the gap is 50.
                if (w1 != null && w1.overlaps(w, 0)) {
                    if (w.handled) {
                        if (!w1.handled) {
                            if (w1.getSquare().getSide() == 0) {
                                w1.getSquare().setSide(1);
                            } else {
                                w1.getSquare().setSide(0);
                            }
                        } else {
                            w1.handled = true;
                        }
                    } else {
                        if (!w1.handled) {
                            w1.getSquare().setSide(0);
                        }
                        w.getSquare().setSide(1);
                    }

                    // Any overlap counts as a move, so unresolved pairs force another pass until
                    // the pass limit is reached.
                    ++moveCount;
                    sideChanged = true;
                }

                w1 = w;
            }

            if (moveCount <= 0 || i <= 0) {
                break;
            }
        } while (true);

        // True whenever setSide was called, even if the side did not change; updateSide filters
        // those cases out.
        return sideChanged;
    }

    /**
     * Only collision detection, if the collision is discarded regardless Side drawing
     * @param overlappedMarkers markers to check for collisions
     */
    private static void hideCollidingMarkers(List<Square> overlappedMarkers) {
        if (overlappedMarkers == null || overlappedMarkers.isEmpty()) {
            return;
        }
        ArrayList<RecommendMarkerWrapper> markers = new ArrayList();
        Iterator markerIterator = overlappedMarkers.iterator();

        while (markerIterator.hasNext()) {
            Square tempSquare = (Square) markerIterator.next();
            markers.add(new RecommendMarkerWrapper(tempSquare));
        }

        // Opposite order to layoutMarkers: selected markers first, then higher weight first, so
        // each group's first member is the one kept.
        Collections.sort(markers, new Comparator() {
            @Override
            public final int compare(Object recommendMarkerWrapper1,
                                     Object recommendMarkerWrapper2) {
                return this.compareByWeight(
                        (RecommendMarkerWrapper) recommendMarkerWrapper1,
                        (RecommendMarkerWrapper) recommendMarkerWrapper2);
            }

            private int compareByWeight(RecommendMarkerWrapper recommendMarkerWrapper1,
                                        RecommendMarkerWrapper recommendMarkerWrapper2) {
                Square recommendDepartureMarker1 = recommendMarkerWrapper1.getSquare();
                Square recommendDepartureMarker2 = recommendMarkerWrapper2.getSquare();
                if (recommendDepartureMarker1 instanceof RecommendDepartureMarker && recommendDepartureMarker2 instanceof RecommendDepartureMarker) {
                    if (((RecommendDepartureMarker) recommendDepartureMarker2).isSelected()) {
                        return 1;
                    } else if (((RecommendDepartureMarker) recommendDepartureMarker1).isSelected()) {
                        return -1;
                    } else if (((RecommendDepartureMarker) recommendDepartureMarker1).getPoi().base_info.weight > ((RecommendDepartureMarker) recommendDepartureMarker2).getPoi().base_info.weight) {
                        return -1;
                    } else if (((RecommendDepartureMarker) recommendDepartureMarker1).getPoi().base_info.weight < ((RecommendDepartureMarker) recommendDepartureMarker2).getPoi().base_info.weight) {
                        return 1;
                    }
                }

                return 0;
            }
        });

        int markerCount = 0;
        while (markerCount < markers.size()) {
            ArrayList<RecommendMarkerWrapper> markerArraylist;
            markerArraylist = new ArrayList();
            RecommendMarkerWrapper marker = markers.get(markerCount);
            markerArraylist.add(marker);
            // Every later unlinked wrapper that overlaps this one joins its group. The two-way
            // link marks them as taken, so they neither start nor join another group.
            if (marker.next == null) {
                int i1 = markerCount + 1;
                while (i1 < markers.size()) {
                    RecommendMarkerWrapper anotherTempMarker = markers.get(i1);
                    // Compensation 10 takes 20 off both gaps, so boxes must be more than 20 apart
                    // on at least one axis to be kept. Example: left edges 100 and 190 with an
                    // 80-wide first box give a horizontal gap of 10 - 20 = -10.
                    if (anotherTempMarker.next == null && marker.overlaps(anotherTempMarker, 10.0)) {
                        marker.next = anotherTempMarker;
                        anotherTempMarker.next = marker;
                        markerArraylist.add(anotherTempMarker);
                    }
                    ++i1;
                }
            }
            if (markerArraylist.size() > 1) {
                // Index 0, the highest-ranked member, keeps its marker; removeMarker on the others
                // also stops their sensing circles.
                int markerCount2 = 1;

                while (markerCount2 < markerArraylist.size()) {
                    RecommendMarkerWrapper tempMarker = markerArraylist.get(markerCount2);
                    Square square = tempMarker.getSquare();
                    if (square instanceof RecommendDepartureMarker) {
                        ((RecommendDepartureMarker) square).removeMarker();
                    }
                    markerCount2++;
                }
            }
            ++markerCount;
        }
    }

    public static void arrangeMarkers(List<Square> overlappedMarkers, int maxWidth) {
        // Sides are settled first, so the collision check works on the boxes after the flips.
        layoutMarkers(overlappedMarkers, maxWidth);
        if(!FenceController.hasAbsorbFence()) {
            hideCollidingMarkers(overlappedMarkers);
        }
    }
}
