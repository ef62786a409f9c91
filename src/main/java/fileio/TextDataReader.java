package fileio;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

/**
 * Общий класс для чтения текстовых файлов данных.
 * 
 */
public abstract class TextDataReader
{
	//------------------ Методы ----------------------//

	/**
	 * Чтение данных из потока ввода.
	 * @param buffRdr текстовый буфер для чтения данных
	 * @exception Exception исключительная ситуация
	 */
	abstract public void readData(BufferedReader buffRdr) throws Exception;

	/**
	 * Чтение данных из потока ввода.
	 * @param iStrm поток ввода
	 * @exception Exception исключительная ситуация
	 */
	public void read(InputStream iStrm) throws Exception
	{
	      // Decodes with the platform default charset. The stream is not closed here, so the
	      // caller keeps ownership of it.
	      BufferedReader buffRdr = new BufferedReader(new InputStreamReader(iStrm));
	      readData(buffRdr);
	}

	/**
	 * Чтение данных из потока Reader.
	 * @param rdr поток Reader
	 * @exception Exception исключительная ситуация.
	 */
	public void read(Reader rdr) throws Exception
	{
		BufferedReader buffRdr = new BufferedReader(rdr);
		readData(buffRdr);
	}

	/**
	 * Чтение данных из URL.
	 * @param url адрес источника данных
	 * @exception Exception исключительная ситуация
	 */
	public void read(URL url) throws Exception
	{
		InputStream iStrm = url.openStream();

		try
		{
			BufferedReader buffRdr = new BufferedReader(new InputStreamReader(iStrm));
			readData(buffRdr);
		}
		finally
		{
			if (iStrm != null) iStrm.close();
		}
	}

	/**
	 * Разделение строки на слова по пробельным символам.
	 * @param str строка
	 * @return массив строк
	 */
	public static String[] split(String str)
	{
		String[] lines = str.split("\\s+");

		String[] result;

		// Leading whitespace makes split return an empty first element, which is dropped; e.g. "
		// a b" gives {"a","b"} and "" gives an empty array. The length check covers
		// whitespace-only input, for which split returns no elements.
		if (lines.length != 0 && lines[0].equals("")) 
		{
			result = new String[lines.length-1];
			System.arraycopy(lines, 1, result, 0, lines.length-1);
		}
		else
		{
			result = lines;
		}

		return result;
	}

}
