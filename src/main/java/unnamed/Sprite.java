/*
 * Keeps an on-screen rectangle in x, y, width and height and turns it into the base effect's
 * position and scale each time it is drawn. advance grows or shrinks that rectangle around the
 * screen center at a set speed. containsPoint tests points against the stored rectangle, edges
 * included.
 */
package unnamed;

public class Sprite extends ScreenEffect {
	float x, y, width, height;
	float scale, maxScale, speed;

	public Sprite(Animation animation) {
		super(animation);
	}

	public void setBounds(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		// Position is divided by the scale factor: width 200 on a 100-wide image gives factor 2,
		// so x 50 becomes 25.
		float w = width / getWidth();
		float h = height / getHeight();
		setPosition(this.x / w, this.y / h);
		setScale(w, h);
	}

	/**
	 * maxScale is left as it was, and advance still caps scale at it.
	 */
	public void setValueAndSpeed(float value, float speed) {
		this.scale = value;
		this.speed = speed;
	}

	public void setValues(float scale, float maxScale, float speed) {
		this.scale = scale;
		this.maxScale = maxScale;
		this.speed = speed;
	}

	public void advance(Canvas canvas, float delta) {
		scale += speed * delta;
		// Clamped into 0 to maxScale, checking the lower bound first.
		if (scale < 0) {
			scale = 0;
		}
		if (scale > maxScale) {
			scale = maxScale;
		}
		width = getWidth() * Layout.scale * scale;
		height = getHeight() * Layout.scale * scale;
		x = SwordGame.halfScreen.x - width / 2;
		y = SwordGame.halfScreen.y - height / 2;
		Layout.placeSprite(this, x, y, width, height);
		draw(canvas);
	}

	@Override
	public void draw(Canvas canvas) {
		float w = width / getWidth();
		float h = height / getHeight();
		setPosition(this.x / w, this.y / h);
		setScale(w, h);
	
		super.draw(canvas);
	}

	public boolean containsPoint(float x, float y) {
		return (x >= this.x && x <= this.x + width) && (y >= this.y && y <= this.y + height);	
	}
	
	public boolean containsBothPoints(float x, float y, float x2, float y2) {
		return containsPoint(x, y) && containsPoint(x2, y2);
	}

}
