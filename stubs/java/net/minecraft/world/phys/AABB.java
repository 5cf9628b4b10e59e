// Stand-in for Minecraft's AABB (SRG names): an axis-aligned box with the ray test the mod uses.
package net.minecraft.world.phys;

import java.util.Optional;

public class AABB {
    private final double[] min, max;

    public AABB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        this.min = new double[] {minX, minY, minZ};
        this.max = new double[] {maxX, maxY, maxZ};
    }

    private static double[] of(Vec3 v) {
        return new double[] {v.f_82479_, v.f_82480_, v.f_82481_};
    }

    public AABB m_82369_(Vec3 by) {
        double[] d = of(by), lo = min.clone(), hi = max.clone();
        for (int i = 0; i < 3; i++) {
            if (d[i] < 0) lo[i] += d[i]; else hi[i] += d[i];
        }
        return new AABB(lo[0], lo[1], lo[2], hi[0], hi[1], hi[2]);
    }

    public AABB m_82400_(double by) {
        return new AABB(min[0] - by, min[1] - by, min[2] - by, max[0] + by, max[1] + by, max[2] + by);
    }

    /** The point where the segment from..to enters the box, by the slab method; none from inside, as in the game. */
    public Optional<Vec3> m_82371_(Vec3 from, Vec3 to) {
        double[] f = of(from), d = of(to.m_82546_(from));
        double enter = Double.NEGATIVE_INFINITY, exit = 1;
        for (int i = 0; i < 3; i++) {
            // The game counts a direction component within 1.0E-7 of zero as zero; this stub tests
            // only for exact zero.
            if (d[i] == 0) {
                if (f[i] < min[i] || f[i] > max[i]) return Optional.empty();
                continue;
            }
            double a = (min[i] - f[i]) / d[i], b = (max[i] - f[i]) / d[i];
            enter = Math.max(enter, Math.min(a, b));
            exit = Math.min(exit, Math.max(a, b));
        }
        return enter > 0 && enter <= exit ? Optional.of(from.m_82549_(to.m_82546_(from).m_82490_(enter))) : Optional.empty();
    }

    public boolean m_82390_(Vec3 v) {
        double[] p = of(v);
        for (int i = 0; i < 3; i++) {
            if (p[i] < min[i] || p[i] >= max[i]) return false;
        }
        return true;
    }

    public boolean intersects(AABB o) {
        for (int i = 0; i < 3; i++) {
            if (o.max[i] <= min[i] || o.min[i] >= max[i]) return false;
        }
        return true;
    }

    public Vec3 m_82399_() {
        return new Vec3((min[0] + max[0]) / 2, (min[1] + max[1]) / 2, (min[2] + max[2]) / 2);
    }
}
