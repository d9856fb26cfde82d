/*
 * Pairs a class_3283 pack manager with a ResourceManager whose close() does nothing, so ordinary
 * close calls, including try-with-resources on this wrapper, release nothing; only shutdown frees
 * both. createServer builds a ResourceManager, starts its reload on the given prepare and apply
 * executors, and yields the manager once that reload finishes.
 */
package com.pelbebex.client.world;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.class_2170;
import net.minecraft.class_3262;
import net.minecraft.class_3283;
import net.minecraft.class_3288;
import net.minecraft.class_3296;
import net.minecraft.class_3902;
import net.minecraft.class_5350;

public class WorldResourceManager implements AutoCloseable {
    /**
     * A completed future never changes, so one instance is reused by every createServer call.
     */
    private static final CompletableFuture<class_3902> COMPLETED_UNIT = CompletableFuture.completedFuture(class_3902.field_17274);

    private final class_3283<class_3288> resourcePackManager;
    private final ResourceManager serverResourceManager;

    public WorldResourceManager(class_3283<class_3288> resourcePackManager, ResourceManager serverResourceManager) {
        this.resourcePackManager = resourcePackManager;
        this.serverResourceManager = serverResourceManager;
    }

    public class_3283<class_3288> getResourcePackManager() {
        return this.resourcePackManager;
    }

    public class_5350 getServerResourceManager() {
        return this.serverResourceManager;
    }

    public void close() {
    }

    /**
     * Closes the pack manager first, then the server manager through shutdown, since calling close
     * on that manager does nothing.
     */
    public void shutdown() {
        this.resourcePackManager.close();
        this.serverResourceManager.shutdown();
    }

    /**
     * Server resource manager whose close() does nothing; shutdown() closes it for real.
     */
    public static class ResourceManager extends class_5350 {
        public ResourceManager(class_2170.class_5364 environment, int permissionLevel) {
            super(environment, permissionLevel);
        }

        public void close() {
        }

        /**
         * Calls the superclass close directly, the only path around the empty close override.
         */
        public void shutdown() {
            super.close();
        }
    }

    public static CompletableFuture<ResourceManager> createServer(
            List<class_3262> resourcePacks, class_2170.class_5364 environment, int permission,
            Executor prepareExecutor, Executor applyExecutor
    ) {
        // The manager exists before the reload starts so that the failure handler below can shut
        // it down.
        ResourceManager resourceManager = new ResourceManager(environment, permission);
        // The cast to class_3296 requires method_29474 to return that type, or a
        // ClassCastException is thrown before any future is returned.
        CompletableFuture<class_3902> completableFuture = ((class_3296) resourceManager.method_29474()).method_14478(prepareExecutor, applyExecutor, resourcePacks, COMPLETED_UNIT);
        // On a failed reload the manager is shut down and the returned future completes
        // exceptionally with the reload's error.
        return completableFuture.whenComplete((unit, throwable) -> {
            if (throwable != null) {
                resourceManager.shutdown();
            }

        }).thenApply((unit) -> resourceManager);
    }
}
