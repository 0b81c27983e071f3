/*
 * Computes the anchor for a second marker image of size curWidth × curHeight so that it sits
 * above, to the right of, below or to the left of a main marker. The main marker is described by
 * its anchor and size. The results are ratios of the second image's own size, measured from its
 * left or top edge. They go outside 0..1 on purpose, which places the image beside the shared map
 * point instead of over it. Every function returns a centred default Anchor when the main anchor
 * lies outside 0..1.
 */
package com.sdk.address.address.confirm.search.page.map

class AnchorUtils {
    companion object {
        fun getTopAnchor(
            mainAnchor: Anchor,
            mainWidth: Int,
            mainHeight: Int,
            curWidth: Int,
            curHeight: Int
        ) : Anchor {

            // A main anchor outside 0..1 gives the default 0.5/0.5 instead of a computed offset.
            if (mainAnchor.anchorU > 1 || mainAnchor.anchorU < 0 || mainAnchor.anchorV > 1 || mainAnchor.anchorV < 0) {
                return Anchor()
            }
            val newAnchor = Anchor()
            val extraOffset = 0f

            // 1、算上当前标牌图标，需要往下偏移的距离
            val downOffset = mainHeight * mainAnchor.anchorV + extraOffset
            // 2、算上原来从上往下偏移的距离
            val downRatio = downOffset/curHeight

            newAnchor.anchorU = mainAnchor.anchorU // u 保持不变
            // Example: mainHeight 40 and anchorV 1 give a downOffset of 40; curHeight 20 gives a
            // downRatio of 2, so anchorV is 3. The point lies 60 px below the top of the image,
            // which puts the image's bottom edge at the main marker's top edge.
            newAnchor.anchorV = 1 + downRatio

            return newAnchor
        }

        fun getRightAnchor(
            mainAnchor: Anchor,
            mainWidth: Int,
            mainHeight: Int,
            curWidth: Int,
            curHeight: Int
        ) : Anchor {

            // Unlike the top and bottom cases, anchorV must be strictly positive, because the V
            // formula below divides by mainHeight × anchorV.
            if (mainAnchor.anchorU > 1 || mainAnchor.anchorU < 0 || mainAnchor.anchorV > 1 || mainAnchor.anchorV <= 0) {
                return Anchor()
            }
            val newAnchor = Anchor()

            val extraXOffset = 0f

            // 1、算上上当前标牌图标，需要往右偏移的距离
            val leftOffset = mainWidth - mainWidth * mainAnchor.anchorU + extraXOffset
            // 2、算上原来从上往下偏移的距离
            val leftRatio = -leftOffset/curWidth
            // Example: mainWidth 40, anchorU 0.5 and curWidth 50 give a leftOffset of 20 and an
            // anchorU of -0.4. The image's left edge then starts 20 px right of the point, at the
            // main marker's right edge.
            newAnchor.anchorU = leftRatio

            // v 从上往下偏移
            newAnchor.anchorV = (mainHeight*mainAnchor.anchorV-curHeight)/(mainHeight*mainAnchor.anchorV)+mainAnchor.anchorV

            return newAnchor
        }

        fun getBottomAnchor(
            mainAnchor: Anchor,
            mainWidth: Int,
            mainHeight: Int,
            curWidth: Int,
            curHeight: Int
        ) : Anchor {

            if (mainAnchor.anchorU > 1 || mainAnchor.anchorU < 0 || mainAnchor.anchorV > 1 || mainAnchor.anchorV < 0) {
                return Anchor()
            }
            val newAnchor = Anchor()
            // Adds a 4 px gap below the main marker, in the same units as the heights.
            val extraOffset = 4f

            // 1、算上当前标牌图标，需要往下偏移的距离
            val downOffset = mainHeight - mainHeight * mainAnchor.anchorV + extraOffset
            // 2、算上原来从上往下偏移的距离
            val downRatio = -downOffset/curHeight

            newAnchor.anchorU = mainAnchor.anchorU // u 保持不变
            // Example: mainHeight 40, anchorV 0.5 and curHeight 20 give a downOffset of 20 + 4 =
            // 24 and an anchorV of -1.2. The image's top edge is then 24 px below the point, 4 px
            // under the main marker's bottom edge.
            newAnchor.anchorV = downRatio

            return newAnchor
        }

        fun getLeftAnchor(
            mainAnchor: Anchor,
            mainWidth: Int,
            mainHeight: Int,
            curWidth: Int,
            curHeight: Int
        ) : Anchor {

            if (mainAnchor.anchorU > 1 || mainAnchor.anchorU < 0 || mainAnchor.anchorV > 1 || mainAnchor.anchorV <= 0) {
                return Anchor()
            }
            val newAnchor = Anchor()
            val extraXOffset = 0f
            // 1、算上上当前标牌图标，需要往右偏移的距离
            val rightOffset = mainWidth * mainAnchor.anchorU + extraXOffset
            // 2、算上原来从上往下偏移的距离
            val rightRatio = 1 + rightOffset/curWidth

            // Example: mainWidth 40, anchorU 0.5 and curWidth 50 give a rightOffset of 20 and an
            // anchorU of 1.4. The image's right edge then ends 20 px left of the point, at the
            // main marker's left edge.
            newAnchor.anchorU = rightRatio

            // v 从上往下偏移
            newAnchor.anchorV = (mainHeight*mainAnchor.anchorV-curHeight)/(mainHeight*mainAnchor.anchorV)+mainAnchor.anchorV

            return newAnchor
        }
    }
}
