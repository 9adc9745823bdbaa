/*
 * An immutable 2D float point with value equality, plus static geometry helpers. The helpers give
 * distance through MathUtils and a cross-product side test. They also reorder three pattern points
 * so that the point opposite the longest side sits in the middle, with a fixed turning direction.
 */
package unnamed;

import com.google.zxing.common.detector.MathUtils;

public class ResultPoint {
	public final float x;
	public final float y;

	public ResultPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public final float getX() {
		return this.x;
	}

	public final float getY() {
		return this.y;
	}

	@Override
	public final boolean equals(Object other) {
		if (other instanceof ResultPoint) {
			matched: {
				ResultPoint otherPoint = (ResultPoint)other;
				// Uses float ==, so NaN never equals itself and 0.0 equals -0.0; hashCode adds
				// 0.0f, which turns -0.0 into 0.0, so equal points hash alike.
				if (this.x == otherPoint.x) {
					if (this.y == otherPoint.y) {
						break matched;
					}
				}

				return false;
			}

			return true;
		} else {
			return false;
		}
	}

	@Override
	public final int hashCode() {
		return Float.floatToIntBits(this.x + 0.0f) * 31 + Float.floatToIntBits(this.y + 0.0f);
	}

	@Override
	public final String toString() {
		return "(" + this.x + "," + this.y + ")";
	}

	/**
	 * Returns the z part of (lineEnd - lineStart) × (point - lineStart), whose sign gives the side
	 * of the line. For example, start (0,0), end (1,0) and point (0,1) give 1*1 - 0*0 = 1.
	 */
	public static float crossProductZ(ResultPoint point, ResultPoint lineStart, ResultPoint lineEnd) {
		return (lineEnd.x - lineStart.x) * (point.y - lineStart.y) - (point.x - lineStart.x) * (lineEnd.y - lineStart.y);
	}

	public static float distance(ResultPoint p1, ResultPoint p2) {
		return MathUtils.distance(p1.x, p1.y, p2.x, p2.y);
	}

	public static void orderBestPatterns(ResultPoint[] patterns) {
		float d01 = distance(patterns[0], patterns[1]);
		float d12 = distance(patterns[1], patterns[2]);
		float d02 = distance(patterns[0], patterns[2]);
		ResultPoint corner;
		ResultPoint first;
		ResultPoint last;
		// The corner is the point opposite the longest of the three distances; on ties, the
		// earlier branch wins.
		if (d12 >= d01 && d12 >= d02) {
			corner = patterns[0];
			first = patterns[1];
			last = patterns[2];
		} else if (d02 >= d12 && d02 >= d01) {
			corner = patterns[1];
			first = patterns[0];
			last = patterns[2];
		} else {
			corner = patterns[2];
			first = patterns[0];
			last = patterns[1];
		}

		// A negative value means first, corner, last turn the other way, so first and last are
		// swapped to give one orientation. For example, corner (0,0), first (0,1), last (1,0)
		// gives (1-0)*(1-0) - 0*0 = 1, so there is no swap.
		if (crossProductZ(first, corner, last) < 0.0F) {
			ResultPoint swap = last;
			last = first;
			first = swap;
		}

		patterns[0] = first;
		patterns[1] = corner;
		patterns[2] = last;
	}
}
