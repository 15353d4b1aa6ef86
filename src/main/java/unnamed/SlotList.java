package unnamed;

import java.util.List;

/**
 * Entity slots. removeAt leaves null gaps below highWater, and later adds refill them. Appends
 * stop at slot 200.
 */
public class SlotList {
	public int highWater = 0;
	int firstFree = 200;
	public boolean wrapping;
	public GameEntity[] slots;
	private int count;

	public SlotList(boolean wrapping, int capacity) {
		this.wrapping = wrapping;
		this.slots = new GameEntity[capacity];
		this.highWater = 0;
		this.firstFree = 0;
		this.count = 0;
	}

	public SlotList() {
		this(false, 200);
	}

	public int getHighWater() {
		return this.highWater;
	}

	/**
	 * Returns true when the entity is stored, or when the scan finds it already present. Returns
	 * false only when there is no gap and 200 slots are used.
	 */
	public boolean add(GameEntity entity) {
		boolean added = false;
		if (this.firstFree >= 200) {
			// no known free slot: reuse an empty slot below the high-water mark, else append
			for (int i = 0; i < this.highWater; i++) {
				if (entity == this.slots[i]) {
					entity = null;
					break;
				}
				if (this.slots[i] == null) {
					this.slots[i] = entity;
					this.count++;
					entity = null;
					break;
				}
			}
			if (entity != null) {
				if (this.highWater < 200) {
					this.slots[this.highWater] = entity;
					this.highWater++;
					this.count++;
					added = true;
				}
				return added;
			}
			return true;
		} else {
			// reuse the lowest slot freed by removeAt
			this.slots[this.firstFree] = entity;

			if (this.highWater <= this.firstFree) {
				// if list has never been so big, adjust "high water mark"
				this.highWater = this.firstFree + 1;
			}

			// continue at the high-water mark
			this.firstFree = this.highWater;

			this.count++;
			return true;
		}
	}

	public void removeAt(int index) {
		// Removing an empty slot changes nothing, so count drops only once per entity.
		if (this.slots[index] != null) {
			this.slots[index] = null;
			if (this.firstFree > index) {
				this.firstFree = index;
			}
			this.count--;
		}

	}

	public void addAll(List list) {
		for (GameEntity entity : (List<GameEntity>) list) {
			this.add(entity);
		}
	}

	public GameEntity get(int index) {
		return index >= this.highWater ? null : this.slots[index];
	}

	/**
	 * Slots are not nulled. get hides them until highWater passes them again, and later adds
	 * overwrite them in order.
	 */
	public void clear() {
		this.highWater = 0;
		this.count = 0;
		this.firstFree = 0;
	}

}
