// Stand-in for the game class net.minecraft.util.math.Matrix4f (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

// A 4x4 matrix of floats, row by row; the matrix stack moves and scales it and the vertex chain carries points through it.
public class class_1159 {
    final float[] values = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
    public class_1159() {}
    class_1159(class_1159 p0) { System.arraycopy(p0.values, 0, this.values, 0, 16); }
    /** The orthographic projection of a screen p0 wide and p1 high, from depth p2 to p3. */
    public static net.minecraft.class_1159 method_4933(float p0, float p1, float p2, float p3) {
        class_1159 matrix = new class_1159();
        matrix.values[0] = 2 / p0;
        matrix.values[5] = -2 / p1;
        matrix.values[10] = -2 / (p3 - p2);
        matrix.values[3] = -1;
        matrix.values[7] = 1;
        matrix.values[11] = -(p3 + p2) / (p3 - p2);
        return matrix;
    }
    /** Row p0 of this matrix applied to the point (p1, p2, p3). */
    float transform(int p0, double p1, double p2, double p3) {
        return (float) (this.values[p0 * 4] * p1 + this.values[p0 * 4 + 1] * p2 + this.values[p0 * 4 + 2] * p3 + this.values[p0 * 4 + 3]);
    }
    /** This matrix followed, on the right, by a move and a scale. */
    void translateScale(double p0, double p1, double p2, float p3, float p4, float p5) {
        for (int row = 0; row < 4; row++) {
            float[] v = this.values;
            v[row * 4 + 3] += (float) (v[row * 4] * p0 + v[row * 4 + 1] * p1 + v[row * 4 + 2] * p2);
            v[row * 4] *= p3;
            v[row * 4 + 1] *= p4;
            v[row * 4 + 2] *= p5;
        }
    }
}
