/*
 * Builds the top-level spectator teleport menu from one RunSplitState: seven split entries in a
 * fixed order, then one entry per recorded death point. The list is filled once in the constructor
 * and returned as is. Splits or deaths recorded afterwards do not appear until a new group is
 * built.
 */
package com.pelbebex.client.gui.widget.spectator;

import com.google.common.collect.Lists;
import com.pelbebex.client.gui.widget.replay.InteractableCommandGroup;
import com.pelbebex.client.info.match.MatchSplit;
import com.pelbebex.client.world.RunSplitState;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_535;
import net.minecraft.class_537;

public class RootSplitTeleportCommandGroup implements class_535, InteractableCommandGroup {
    private final List<class_537> elements = Lists.newArrayList();

    public RootSplitTeleportCommandGroup(RunSplitState runSplitState) {
        // Split entries are added in this order whether or not each split was reached;
        // SplitTeleportCommandMenu disables the unreached ones itself.
        elements.add(new SplitTeleportCommandMenu(runSplitState, MatchSplit.STARTED));
        elements.add(new SplitTeleportCommandMenu(runSplitState, MatchSplit.ENTER_NETHER));
        elements.add(new SplitTeleportCommandMenu(runSplitState, MatchSplit.ENTER_BASTION));
        elements.add(new SplitTeleportCommandMenu(runSplitState, MatchSplit.ENTER_FORTRESS));
        elements.add(new SplitTeleportCommandMenu(runSplitState, MatchSplit.BLINDED));
        elements.add(new SplitTeleportCommandMenu(runSplitState, MatchSplit.EYE_SPY));
        elements.add(new SplitTeleportCommandMenu(runSplitState, MatchSplit.ENTER_END));

        for (int i = 0; i < runSplitState.getDeathPointList().size(); i++) {
            RunSplitState.PlayerPosition deathPoint = runSplitState.getDeathPointList().get(i);
            // Death points are numbered from 1, so three deaths get the labels 1, 2 and 3.
            elements.add(new DeathPointTeleportCommandMenu(deathPoint, i+1));
        }
    }

    @Override
    public List<class_537> method_2780() {
        return this.elements;
    }

    @Override
    public class_2561 method_2781() {
        return new class_2588("spectatorMenu.root.prompt");
    }

    @Override
    public long getInteractTime() {
        // A constant 2000 reported to InteractableCommandGroup callers, the same for every
        // instance.
        return 2000L;
    }
}
