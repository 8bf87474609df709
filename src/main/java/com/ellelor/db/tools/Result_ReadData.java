package com.ellelor.db.tools;

public class Result_ReadData
{

	/**
	 * [70, 94) gives 0, [94, 99] gives 1 and [0, 70) gives 3. Anything else, such as 99.5, a
	 * negative value or NaN, gives 2.
	 */
	public static int getPOLevel(float spo2Result)
	{
		int res;
		if (spo2Result < 94 && spo2Result >= 70)
		{
			res = 0;
		}
		else if (spo2Result >= 94 && spo2Result <= 99)
		{
			res = 1;
		}
		else if (spo2Result < 70 && spo2Result >= 0)
		{
			res = 3;
		}
		else
		{
			res = 2;
		}
		return res;
	}
	
	/**
	 * 获取体温level（100以上，不正常）
	 * @param temperature 体温值
	 */
	public static int getThermLevel(float temperature)
	{
		// 95.6 gives 0, 98.6 gives 1 and 100 gives 2. NaN fails every test and stays 1.
		int level = 1;
		
		if (temperature <= 95.6)
		{
			level = 0;
		}
		else if (temperature > 95.6 && temperature < 100)
		{
			// 正常
			level = 1;
		}
		else if (temperature >= 100)
		{
			// 不正常
			level = 2;
		}
		
		return level;
	}
}
