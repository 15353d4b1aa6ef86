/*
 * Turns one binary model file into a BindingSet with one TextureBinding per mesh part. prepare
 * reads the file from a TextureSource into the static fileData array and copies the header into
 * readBuffer. It parses each part's material (readMaterial, skipPadding) and counts into a
 * ModelPart in meshParts, then copies the float data after the header into vertices and builds
 * each Mesh from a slice of it. The index table and the buffers are allocated once and reused by
 * every prepare call, and meshParts and the pools are emptied at the end of each call. flush
 * releases everything, after which prepare can no longer run.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class ModelLoader implements RenderBatch {
	/**
	 * Holds the raw bytes filled by source.read; it is static, so it is shared by all instances,
	 * reallocated by each constructor and set to null by flush on any instance.
	 */
	static byte[] fileData;
	static String modelPrefix = "model/";
	/**
	 * Millisecond totals added up over all prepare calls and not reset here: totalLoadTime covers
	 * a whole call, sizeTime the file read, headerTime the header parse and bufferTime the float
	 * copy.
	 */
	public static long totalLoadTime = 0L;
	public static long headerTime = 0L;
	public static long bufferTime = 0L;
	public static long idleTime = 0L;
	public static long sizeTime = 0L;
	public static long unusedTime = 0L;
	/**
	 * Largest byte count returned by source.read so far.
	 */
	public static int maxSize = 0;
	List meshes;
	/**
	 * The constructor fills this with 0, 1, 2, ... 32766, so every mesh takes sequential indices
	 * from a prefix of it.
	 */
	short[] indices = new short[32767];
	/**
	 * Holds the float data of all parts of one file back to back, each part's slice starting where
	 * the previous one ended.
	 */
	float[] vertices = new float[184320];
	/**
	 * Holds the header; allocate gives big-endian order, so header values are read big-endian, and
	 * a header longer than 8192 bytes makes put throw BufferOverflowException.
	 */
	ByteBuffer readBuffer = ByteBuffer.allocate(8192);
	/**
	 * Scratch space for material and texture names; a name longer than 100 bytes makes get throw.
	 */
	byte[] stringBuffer = new byte[100];
	/**
	 * Reused for each of the three colors readMaterial reads, with alpha set to 1 each time.
	 */
	Color tempColor = new Color(Color.TINT);
	ArrayPool arrayPoolA;
	ArrayPool arrayPoolB;
	ArrayPool arrayPoolC;
	/**
	 * Parts of the file being loaded, in file order; it must be empty when prepare starts because
	 * the second loop indexes it from 0, so prepare clears it before returning.
	 */
	ArrayList meshParts;

	public ModelLoader() {
		fileData = new byte[716800];
		this.arrayPoolA = new ArrayPool(300);
		this.arrayPoolB = new ArrayPool(300);
		this.arrayPoolC = new ArrayPool(200);
		this.meshParts = new ArrayList(10);

		// Entry i holds i, so setIndices with the first n entries draws vertices 0 to n-1 in
		// order.
		for (int i = 0; i < this.indices.length; ++i) {
			this.indices[i] = (short) i;
		}
	}

	@Override
	public void flush() {
		// The part buffers are disposed only when meshes is set, but everything after is released
		// unconditionally, so flush can run only once per instance and prepare cannot follow it.
		if (this.meshes != null) {
			for (ModelPart part : (List<ModelPart>) this.meshes) {
				part.buffer.dispose(); // destroy
			}

			this.meshes.clear();
			this.meshes = null;
		}

		this.meshParts.clear();
		this.meshParts = null;
		this.arrayPoolA.dispose();
		this.arrayPoolA = null;
		this.arrayPoolB.dispose();
		this.arrayPoolB = null;
		this.arrayPoolC.dispose();
		this.arrayPoolC = null;
		fileData = null;
		this.vertices = null;
		this.indices = null;
		System.gc();
	}

	@Override
	public BindingSet prepare(TextureSource source, boolean flag) {
		// Each phase's elapsed milliseconds are added to the matching static total.
		long startTime = System.currentTimeMillis();
		long sizeStart = System.currentTimeMillis();
		// size only feeds maxSize; the parse relies on the lengths stored inside the file.
		int size = source.read(fileData);
		if (maxSize < size) {
			maxSize = size;
		}

		sizeTime += System.currentTimeMillis() - sizeStart;
		long headerStart = System.currentTimeMillis();
		// first int is the length of the header that follows it
		((Buffer) this.readBuffer).position(0);
		// The length int is copied to the start of readBuffer and read back, then the header
		// overwrites the buffer from position 0; each put advances the position, hence the resets
		// before reading.
		this.readBuffer.put(fileData, 0, 4);
		((Buffer) this.readBuffer).position(0);
		int headerLength = this.readBuffer.getInt();
		((Buffer) this.readBuffer).position(0);
		this.readBuffer.put(fileData, 4, headerLength);
		// Float data starts after the length int and the header, so a headerLength of 120 puts it
		// at byte 124.
		int dataOffset = headerLength + 4;
		((Buffer) this.readBuffer).position(0);
		// After the count, each part has a material record (see readMaterial) followed by three
		// ints: a textured flag (non-zero means true), the index count and the vertex count.
		int meshCount = this.readBuffer.getInt();

		int totalVertices = 0;

		for (int meshIndex = 0; meshIndex < meshCount; ++meshIndex) {
			Material material = new Material();
			this.readMaterial(material);
			ModelPart part = new ModelPart(this);
			part.textured = this.readBuffer.getInt() != 0;
			part.indexCount = this.readBuffer.getInt();
			part.vertexCount = this.readBuffer.getInt();
			// The sum counts floats, not bytes; it sizes both the float view and the copy into
			// vertices.
			totalVertices += part.vertexCount;
			part.material = material;
			this.meshParts.add(part);
		}

		BindingSet bindingSet = new BindingSet(new TextureBinding[meshCount]);
		headerTime += System.currentTimeMillis() - headerStart;
		long bufferStart = System.currentTimeMillis();
		// Big-endian view over exactly totalVertices floats whose position 0 is byte dataOffset of
		// fileData; two parts of 48 and 24 floats read 288 bytes.
		FloatBuffer floatBuffer = ByteBuffer.wrap(fileData, dataOffset, totalVertices * 4).asFloatBuffer();
		((Buffer) floatBuffer).position(0);
		floatBuffer.get(this.vertices, 0, totalVertices);
		bufferTime += System.currentTimeMillis() - bufferStart;
		int vertexOffset = 0;

		for (int partIndex = 0; partIndex < meshCount; ++partIndex) {
			ModelPart part = (ModelPart) this.meshParts.get(partIndex);
			Material material = part.material;
			int indexCount = part.indexCount;
			int vertexCount = part.vertexCount;
			int floatsPerVertex;
			// Textured parts carry two extra floats per vertex for texture coordinates, giving 8
			// floats (32 bytes) instead of 6 (24).
			if (part.textured) {
				floatsPerVertex = 2;
			} else {
				floatsPerVertex = 0;
			}

			floatsPerVertex += 6;
			int vertexStride = floatsPerVertex * 4;
			boolean textured = part.textured;
			int indexLength;
			// An index count of 100 gives 300 indices, 0 to 299. When the product reaches 32767,
			// the length of the index table, no indices are set.
			if (indexCount * 3 >= 32767) {
				indexLength = 0;
			} else {
				indexLength = indexCount * 3;
			}

			// Position and normal (3 floats each) are always present, and texture coordinates (2
			// floats) are added only for textured parts, so the array has 2 or 3 entries.
			VertexAttribute positionAttribute = new VertexAttribute(1, 3, "a_position");
			VertexAttribute normalAttribute = new VertexAttribute(8, 3, "a_normal");
			VertexAttribute texCoordAttribute = null;
			int attributeCount = 2;
			if (textured) {
				texCoordAttribute = new VertexAttribute(16, 2, "a_texCoord0");
				attributeCount = 3;
			}

			VertexAttribute[] attributes = new VertexAttribute[attributeCount];
			attributes[0] = positionAttribute;
			attributes[1] = normalAttribute;
			if (textured) {
				attributes[2] = texCoordAttribute;
			}

			Mesh meshData = new Mesh(true, indexCount * 3, indexLength, attributes);
			// Copies this part's slice; vertexOffset then moves past it so the next part starts
			// where this one ended.
			meshData.setVertices(this.vertices, vertexOffset, vertexCount);
			vertexOffset += vertexCount;
			if (indexLength > 0) {
				meshData.setIndices(this.indices, 0, indexLength);
			}

			// The material's name becomes the binding's name, and the Material built by
			// readMaterial is attached to it.
			TextureBinding binding = new TextureBinding(material.getName(), meshData, 4, material);
			bindingSet.bindings[partIndex] = binding;
		}

		// Empties the pools and meshParts so the next prepare starts from an empty state.
		if (this.arrayPoolA.size > 0) {
			this.arrayPoolA.clear();
		}

		if (this.arrayPoolB.size > 0) {
			this.arrayPoolB.clear();
		}

		if (this.arrayPoolC.size > 0) {
			this.arrayPoolC.clear();
		}

		if (this.meshParts.size() > 0) {
			this.meshParts.clear();
		}

		totalLoadTime += System.currentTimeMillis() - startTime;

		return bindingSet;
	}

	/**
	 * Consumes the bytes that pad a field of size bytes to a multiple of 4: 5 bytes are followed
	 * by 3 padding bytes, and 8 by none.
	 */
	protected void skipPadding(int size) {
		if (size % 4 != 0) {
			int padding = 4 - size % 4;

			for (int i = 0; i < padding; ++i) {
				this.readBuffer.get();
			}
		}

	}

	/**
	 * Reads one material record at readBuffer's current position: the name length and name, the
	 * texture-name length and name (only when positive), then 12 floats.
	 */
	protected void readMaterial(Material material) {
		int nameLength = this.readBuffer.getInt();
		this.readBuffer.get(this.stringBuffer, 0, nameLength);
		material.setName(new String(this.stringBuffer, 0, nameLength));
		// Padding follows the name bytes, so the next int starts 4-byte aligned.
		this.skipPadding(nameLength);

		int textureNameLength = this.readBuffer.getInt();
		// A zero length adds no texture; otherwise the texture is fetched from TextureCache under
		// the model/ prefix.
		if (textureNameLength > 0) {
			this.readBuffer.get(this.stringBuffer, 0, textureNameLength);
			this.skipPadding(textureNameLength);
			String textureName = new String(this.stringBuffer, 0, textureNameLength);
			material.add(new Attribute[]{TextureCache.getTexture(modelPrefix + textureName)});
		}

		// The first and third floats are read only to move past them; the second is the shininess.
		this.readBuffer.getFloat();
		float shininess = this.readBuffer.getFloat();
		this.readBuffer.getFloat();
		// Three RGB triples follow in file order (specular, ambient, diffuse), each given alpha 1.
		this.tempColor.r = this.readBuffer.getFloat();
		this.tempColor.g = this.readBuffer.getFloat();
		this.tempColor.b = this.readBuffer.getFloat();
		this.tempColor.a = 1.0F;
		material.add(new Attribute[]{new ColorAttribute(this.tempColor, "specularColor", ColorAttribute.SPECULAR_COLOR, 4610)});
		this.tempColor.r = this.readBuffer.getFloat();
		this.tempColor.g = this.readBuffer.getFloat();
		this.tempColor.b = this.readBuffer.getFloat();
		this.tempColor.a = 1.0F;
		material.add(new Attribute[]{new ColorAttribute(this.tempColor, "ambientColor", ColorAttribute.AMBIENT_COLOR, 4608)});
		this.tempColor.r = this.readBuffer.getFloat();
		this.tempColor.g = this.readBuffer.getFloat();
		this.tempColor.b = this.readBuffer.getFloat();
		this.tempColor.a = 1.0F;
		// Diffuse is passed to setEnvironment, while the other attributes go through add.
		material.setEnvironment(new ColorAttribute(this.tempColor, "diffuseColor", ColorAttribute.DIFFUSE_COLOR, 4609));
		material.add(new Attribute[]{new FloatAttribute(shininess, "shininess", FloatAttribute.SHININESS)});
	}
}
