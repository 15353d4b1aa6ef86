/*
 * Holds one prototype creature per pool index (0 to 4) and a stack of spare instances per index.
 * register stores only the first prototype seen for an index and also pushes it as the first
 * spare. take pops a spare when one exists and otherwise copies the prototype.
 */
package unnamed;

import java.util.Stack;

public class CreaturePool {
	public WalkingCreature[] slots = new WalkingCreature[5];
	public Stack[] freeLists = new Stack[5];
	
	public CreaturePool() {
		for (int i = 0; i < 5; i++) {
			freeLists[i] = new Stack<>();
		}
	}
	
	public void register(WalkingCreature prototype) {
		if (slots[prototype.poolIndex] == null) {
			slots[prototype.poolIndex] = prototype;
			Stack stack = freeLists[prototype.poolIndex];
			if (stack.isEmpty()) {
				stack.push(prototype);
			}
		}
	}
	
	public void recycle(WalkingCreature creature) {
		freeLists[creature.poolIndex].push(creature);
	}
	
	public WalkingCreature take(int poolIndex) {
		Stack stack = freeLists[poolIndex];
		// With an empty stack the result is a copy. WalkingCreature.copy makes that copy face the
		// opposite way with negated speed.
		return stack.isEmpty() ? slots[poolIndex].copy() : (WalkingCreature) stack.pop();
	}
}
