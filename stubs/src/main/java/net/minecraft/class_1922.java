// Stand-in for the game class net.minecraft.world.BlockView (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_1922 {
    default net.minecraft.class_2680 method_8320(net.minecraft.class_2338 p0) { return null; }
    default net.minecraft.class_2586 method_8321(net.minecraft.class_2338 p0) { return null; }
    /**
     * Steps cell by cell along the line and hits the first non-air block as a whole cube, without
     * reading the context's shape or fluid modes, whereas the game tests each block's and fluid's
     * shape.
     */
    default net.minecraft.class_3965 method_17742(net.minecraft.class_3959 p0) {
        double[] from = {p0.start.field_1352, p0.start.field_1351, p0.start.field_1350};
        double[] to = {p0.end.field_1352, p0.end.field_1351, p0.end.field_1350};
        int[] cell = new int[3], step = new int[3], last = new int[3];
        double[] next = new double[3], delta = new double[3];
        for (int i = 0; i < 3; i++) {
            cell[i] = (int) Math.floor(from[i]);
            last[i] = (int) Math.floor(to[i]);
            double d = to[i] - from[i];
            step[i] = d > 0 ? 1 : d < 0 ? -1 : 0;
            delta[i] = step[i] == 0 ? Double.POSITIVE_INFINITY : Math.abs(1 / d);
            next[i] = step[i] == 0 ? Double.POSITIVE_INFINITY : (step[i] > 0 ? cell[i] + 1 - from[i] : from[i] - cell[i]) * delta[i];
        }
        while (true) {
            class_2338 pos = new class_2338(cell[0], cell[1], cell[2]);
            class_2680 state = this.method_8320(pos);
            if (state != null && !state.method_26215()) return new class_3965(class_239.class_240.field_1332, pos);
            if (cell[0] == last[0] && cell[1] == last[1] && cell[2] == last[2]) break;
            int axis = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
            if (next[axis] > 1) break;
            cell[axis] += step[axis];
            next[axis] += delta[axis];
        }
        return new class_3965(class_239.class_240.field_1333, new class_2338(last[0], last[1], last[2]));
    }
}
