/*
 * Interface through which a per-particle boolean cull flag is read and written.
 */
package dev.renvefen.xrayfix;

public interface ParticleCullingProvider {
    boolean xray_fix$shouldCull();

    void xray_fix$setCull(boolean cull);
}
