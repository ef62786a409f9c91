package fem;

/**
 * データの生成過程及び FileIOにて、不正に付けられたラベル への
 * 例外処理のための exceptionを定義する
 *
 */
public class LabelException extends Exception {
	/**
	 * Thrown when a referenced label has no matching node, element, material or shell parameter.
	 */
	public LabelException(){
		super();
	}
	public LabelException(String message){
		super(message);
	}
}
