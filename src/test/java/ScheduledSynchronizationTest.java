import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

public class ScheduledSynchronizationTest extends StandInFixture
{
	@Test
	public void dueCabinetIsSynchronized() throws Exception
	{
		standIns.m_cabinetServer.loadFile(variant(CABINET_DATA, "EveryDay:Regular:01Min", "EveryDay:Regular:15Min"));
		// a cabinet whose schedule can't be read comes first, one scheduled Once, not now, after
		replaceInSettings("<NoOfCabinets>1</NoOfCabinets>\\s*<CabinetList>(.*)</CabinetList>",
				"<NoOfCabinets>3</NoOfCabinets><CabinetList><Cabinet><CabinetName>broken</CabinetName></Cabinet>$1<Cabinet><CabinetName>later</CabinetName></Cabinet></CabinetList>");
		SingletonCabinetInfo.CabHashMap.put("broken", "<ScheduledTime>EveryDay:Once:xx:00</ScheduledTime>");
		int laterHour = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 2) % 24;
		SingletonCabinetInfo.CabHashMap.put("later", "<ScheduledTime>EveryDay:Once:" + laterHour + ":00</ScheduledTime>");
		ScheduledSynchronization service = new ScheduledSynchronization();
		// as if an earlier pass had set the next run a minute ago; this run sets the next one 15 minutes on
		Calendar due = Calendar.getInstance();
		due.add(Calendar.MINUTE, -1);
		service.hash.put(CABINET, due);
		service.setDaemon(true);
		service.start();
		// the run ends by setting the next one; polling the cabinet as supervisor would end its session
		for (int i = 0; i < 150 && !((Calendar) service.hash.get(CABINET)).after(Calendar.getInstance()); i++)
			Thread.sleep(200);
		assertEquals("supervisor,archivist,jdoe,asmith,mchen", members(1));
		// the next run stays 15 minutes on, whatever the Once cabinet after it reads
		Thread.sleep(1000);
		assertEquals(15, Math.round((((Calendar) service.hash.get(CABINET)).getTimeInMillis() - System.currentTimeMillis()) / 60000.0));
	}

	static long minutesAhead(String interval)
	{
		long now = System.currentTimeMillis();
		return Math.round((new ScheduledSynchronization().getNextSynchTime(interval).getTimeInMillis() - now) / 60000.0);
	}

	@Test
	public void nextSynchTimeAddsTheInterval()
	{
		// past the hour and past midnight the count carries into the hour and the date
		assertEquals(45, minutesAhead("45Min"));
		assertEquals(23 * 60, minutesAhead("23Hour"));
		assertEquals(0, minutesAhead("05Sec"));
	}
}
