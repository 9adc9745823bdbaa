package unnamed;

import java.util.ArrayList;

public class ChainSolver {
    public static int sequence = 0;
    public int offset;
    public int index = 0;
    public int size;
    public boolean visited = false;
    public LayoutRun start = null;
    public LayoutRun end = null;
    public ArrayList<LayoutRun> edges = new ArrayList<>();

    public ChainSolver(LayoutRun e, int size) {
        // Every instance takes the next value of the shared static counter.
        offset = sequence;
        sequence++;
        start = e;
        end = e;
        this.size = size;
    }

    /**
     * start stays the first run; end always tracks the run added last.
     */
    public void addEdge(LayoutRun l) {
        edges.add(l);
        end = l;
    }

    /**
     * Length the chain needs along one axis (mode 0 is horizontal, otherwise vertical); returns 0
     * when the start run does not lie along that axis.
     */
    public long computeOffset(LayoutContainer link, int mode) {
        boolean movable = false;
        if (start instanceof ChainLayoutRun) {
            ChainLayoutRun c = (ChainLayoutRun)start;
            movable = c.orientation == mode;
        } else {
            if (mode == 0) {
                movable = start instanceof HorizontalLayoutRun;
            } else {
                movable = start instanceof VerticalLayoutRun;
            }
        }

        if (!movable) {
            return 0;
        }
        LayoutNode begin = (mode == 0 ? link.horizontalRun : link.verticalRun).startNode;
        LayoutNode end = (mode == 0 ? link.horizontalRun : link.verticalRun).endNode;
        boolean beginFixed = start.startNode.dependencies.contains(begin);
        boolean endFixed = this.start.endNode.dependencies.contains(end);
        long distance = this.start.getRunLength();
        // Both ends attached: the slack on each side is spread by bias. Example: right 60, left
        // 40, bias 0.5 give total 200, so 100 goes on each side.
        if (beginFixed && endFixed) {
            long left = maxPropagate(this.start.startNode, 0);
            long right = -minPropagate(this.start.endNode, 0);
            left -= distance;
            if (left >= -this.start.endNode.margin) {
                left += this.start.endNode.margin;
            }
            right -= distance;
            right -= this.start.startNode.margin;
            if (right >= this.start.startNode.margin) {
                right -= this.start.startNode.margin;
            }
            float bias = this.start.widget.getBias(mode);
            long total = 0;
            // With bias 0 the total stays 0, which avoids dividing by zero in right / bias.
            if (bias > 0) {
                total = (long)(right / bias + left / (1 - bias));
            }
            // Adding 0.5 rounds to the nearest value instead of truncating.
            long actualLeft = (long)(total * bias + 0.5f);
            long actualRight = (long)(total * (1 - bias) + 0.5f);
            return this.start.startNode.margin + actualLeft + distance + actualRight - this.start.endNode.margin;
        } else if (beginFixed) {
            // Only the start is attached: the result is the furthest offset reached from the
            // start, but at least the margin plus the run length.
            return Math.max(maxPropagate(this.start.startNode, this.start.startNode.margin), this.start.startNode.margin + distance);
        } else if (endFixed) {
            return Math.max(-minPropagate(this.start.endNode, this.start.endNode.margin), -this.start.endNode.margin + distance);
        } else {
            // Neither end is attached: the result is the run length plus the start margin minus
            // the end margin.
            return this.start.startNode.margin + this.start.getRunLength() - this.start.endNode.margin;
        }
    }

    /**
     * Smallest offset reachable from n, adding each target's margin. It stops at helper runs,
     * never re-enters its own run through targets, and from an end node steps back over the run's
     * length.
     */
    public final long minPropagate(LayoutNode n, long a) {
        LayoutRun l = n.run;
        if (l instanceof HelperLayoutRun) {
            return a;
        }
        int count = n.targets.size();
        long min = a;
        for (int i = 0; i < count; i++) {
            NodeLink ct = n.targets.get(i);
            if (ct instanceof LayoutNode) {
                LayoutNode t = (LayoutNode)ct;
                if (t.run != l) {
                    min = Math.min(min, minPropagate(t, a + t.margin));
                }
            }
        }
        if (n == l.endNode) {
            long j = l.getRunLength();
            LayoutNode s = l.startNode;
            min = Math.min(min, minPropagate(s, a - j));
            min = Math.min(min, a - j - l.startNode.margin);
        }
        return min;
    }

    /**
     * Mirror of minPropagate: largest offset reachable, stepping forward over the run from its
     * start node.
     */
    public final long maxPropagate(LayoutNode n, long a) {
        LayoutRun l = n.run;
        if (l instanceof HelperLayoutRun) {
            return a;
        }
        int count = n.targets.size();
        long max = a;
        for (int i = 0; i < count; i++) {
            NodeLink ct = n.targets.get(i);
            if (ct instanceof LayoutNode) {
                LayoutNode t = (LayoutNode)ct;
                if (t.run != l) {
                    max = Math.max(max, maxPropagate(t, a + t.margin));
                }
            }
        }
        if (n == l.startNode) {
            long j = l.getRunLength();
            LayoutNode s = l.endNode;
            max = Math.max(max, maxPropagate(s, a + j));
            max = Math.max(max, a + j - l.endNode.margin);
        }
        return max;
    }
}
