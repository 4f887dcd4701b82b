/*
 * Exercises LauncherRepository against its DAO under Robolectric. Each test builds rows, either
 * through repository calls or by inserting straight into the DAO. It then reads the stored rows
 * back and checks container, screen, cell rect and rank. The repository is resolved from the
 * global Koin context before each test, and StandInDevice.shutDown runs after each one. The
 * helpers app, desktop, rows and row build and query entities, so each test states only the
 * positions it needs; because row looks up by title, titles must be unique within a test.
 */
package com.calrivik.launcher.data

import com.calrivik.launcher.StandInDevice
import com.calrivik.launcher.domain.CellRect
import com.calrivik.launcher.domain.ContainerRef
import com.calrivik.launcher.domain.GridSpec
import com.calrivik.launcher.domain.LauncherItemType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LauncherRepositoryTest {
    /**
     * A 4x4 desktop with three favourites slots; the hotseat test relies on three slots so that
     * seeding three items fills the row.
     */
    private val grid = GridSpec(columns = 4, rows = 4, hotseatSlots = 3)
    private lateinit var repository: LauncherRepository

    @Before
    fun open() {
        // GlobalContext.get() throws unless a Koin application has already been started, so one
        // must be running before this step.
        repository = GlobalContext.get().get()
    }

    @After
    fun close() = StandInDevice.shutDown()

    private fun app(name: String) = LauncherItemEntity(LauncherItemType.APPLICATION, title = name, packageName = "pkg.$name", className = "pkg.$name.Main")

    /**
     * Takes the first value the observed flow emits, which is a snapshot of all rows at that
     * moment.
     */
    private suspend fun rows() = repository.dao.observeAll().first()

    /**
     * single throws if no row, or more than one row, has this title.
     */
    private suspend fun row(title: String) = rows().single { it.title == title }

    /**
     * Writes through the DAO directly, so no repository placement rule is applied: the caller
     * picks the cell and gets the new row id back.
     */
    private suspend fun desktop(title: String, x: Int, y: Int = 0, screen: Int = 0): Long =
        repository.dao.insert(app(title).copy(screen = screen, cellX = x, cellY = y))

    @Test
    fun seedsAnEmptyWorkspaceAndReadsItBack() = runBlocking {
        assertTrue(repository.isEmpty())
        // Three desktop apps and two favourites: the favourites get ranks 0 and 1 in list order,
        // and the apps fill row 0 of screen 0 from the left, one cell each.
        repository.seed(grid, listOf(app("a"), app("b"), app("c")), listOf(app("phone"), app("mail")))

        val rows = rows()
        val hotseat = rows.filter { it.container == ContainerRef.Hotseat }.sortedBy { it.rank }
        assertEquals(listOf("phone" to 0, "mail" to 1), hotseat.map { it.title to it.rank })
        val desktop = rows.filter { it.container == ContainerRef.Desktop }
        assertEquals(listOf("a", "b", "c"), desktop.sortedBy { it.cellX }.map { it.title })
        assertEquals(listOf(CellRect(0, 0, 1, 1), CellRect(1, 0, 1, 1), CellRect(2, 0, 1, 1)), desktop.sortedBy { it.cellX }.map { it.rect })
        assertTrue(desktop.all { it.screen == 0 })
        assertEquals(false, repository.isEmpty())
    }

    @Test
    fun movesAnItemAndItsDisplacedOccupants() = runBlocking {
        val a = desktop("a", 0)
        val b = desktop("b", 1)
        // The displaced item b is also stored on screen 1 with its given rect, so the map's rects
        // are applied on the screen of the move.
        repository.moveTo(a, ContainerRef.Desktop, 1, CellRect(1, 0, 1, 1), 0, mapOf(b to CellRect(2, 3, 1, 1)))

        assertEquals(1 to CellRect(1, 0, 1, 1), row("a").let { it.screen to it.rect })
        assertEquals(1 to CellRect(2, 3, 1, 1), row("b").let { it.screen to it.rect })
    }

    @Test
    fun movesIntoTheHotseatAndEvictsTheLastItemOfAFullRow() = runBlocking {
        repository.seed(grid, emptyList(), listOf(app("h0"), app("h1"), app("h2")))
        desktop("blocker", 0)
        val moved = desktop("moved", 3, 3)

        // The three-slot row is already full with h0 to h2. Inserting at rank 1 shifts h1 to rank
        // 2 and pushes h2 out. The moved item's old cell (3,3) is freed, yet h2 is placed at
        // (1,0), the earlier free cell.
        repository.moveToHotseat(moved, 1, grid)

        val hotseat = rows().filter { it.container == ContainerRef.Hotseat }.sortedBy { it.rank }
        assertEquals(listOf("h0", "moved", "h1"), hotseat.map { it.title })
        assertEquals(listOf(0, 1, 2), hotseat.map { it.rank })
        // The evicted item lands on the first free desktop cell, beside the blocker.
        val evicted = row("h2")
        assertEquals(ContainerRef.Desktop, evicted.container)
        assertEquals(0 to CellRect(1, 0, 1, 1), evicted.screen to evicted.rect)
    }

    @Test
    fun foldersAreMadeFilledReorderedAndCollapsed() = runBlocking {
        val a = desktop("a", 2, 1)
        val b = desktop("b", 3, 3)
        val c = desktop("c", 0, 3)
        // The folder takes a's cell (2,1), not b's.
        val folder = repository.createFolder(a, b)!!
        assertEquals(CellRect(2, 1, 1, 1), row("").rect)
        repository.addToFolder(folder, c)
        assertEquals(listOf("a", "b", "c"), repository.dao.getFolderChildren(folder).map { it.title })

        // Moving c to rank 0 shifts a and b down one place each, keeping the ranks contiguous.
        repository.reorderInFolder(folder, c, 0)
        assertEquals(listOf("c", "a", "b"), repository.dao.getFolderChildren(folder).map { it.title })

        // Two items leave; the folder then holds one and turns back into it, in the folder's cell.
        repository.moveTo(c, ContainerRef.Desktop, 0, CellRect(0, 0, 1, 1), 0, emptyMap())
        // After c leaves, a and b still hold ranks 1 and 2; collapsing renumbers them to 0 and 1
        // and keeps the folder, since two children remain.
        repository.collapseFolderIfNeeded(folder)
        assertEquals(listOf(0, 1), repository.dao.getFolderChildren(folder).map { it.rank })
        repository.moveTo(a, ContainerRef.Desktop, 0, CellRect(1, 0, 1, 1), 0, emptyMap())
        repository.collapseFolderIfNeeded(folder)
        // With only b left, the folder row is deleted and b takes over the folder's cell (2,1) on
        // the desktop.
        assertNull(repository.dao.get(folder))
        assertEquals(ContainerRef.Desktop to CellRect(2, 1, 1, 1), row("b").let { it.container to it.rect })

        // An emptied folder is removed.
        val empty = repository.createFolder(a, c)!!
        repository.moveTo(a, ContainerRef.Desktop, 0, CellRect(3, 0, 1, 1), 0, emptyMap())
        repository.moveTo(c, ContainerRef.Desktop, 0, CellRect(3, 1, 1, 1), 0, emptyMap())
        // Both children have left, so no item takes over the cell and only the folder row is
        // deleted.
        repository.collapseFolderIfNeeded(empty)
        assertNull(repository.dao.get(empty))
    }

    @Test
    fun resizesAnItemAndMovesItsNeighbours() = runBlocking {
        // The widget is inserted on screen 2 through the DAO. Resizing it to 2x2 at (0,0) would
        // cover the neighbour at (1,0), so the same call moves the neighbour to (2,0).
        val widget = repository.dao.insert(LauncherItemEntity(LauncherItemType.APPWIDGET, screen = 2, title = "w", appWidgetId = 7))
        val neighbour = desktop("n", 1, 0, screen = 2)
        repository.resizeTo(widget, CellRect(0, 0, 2, 2), mapOf(neighbour to CellRect(2, 0, 1, 1)))

        assertEquals(2 to CellRect(0, 0, 2, 2), row("w").let { it.screen to it.rect })
        assertEquals(2 to CellRect(2, 0, 1, 1), row("n").let { it.screen to it.rect })
    }

    @Test
    fun addsAWidgetAtTheFirstVacantBlockAndRemovesIt() = runBlocking {
        desktop("a", 0)
        desktop("b", 2, 1)
        val widget = LauncherItemEntity(LauncherItemType.APPWIDGET, spanX = 2, spanY = 2, title = "w", appWidgetId = 42)
        // With (0,0) and (2,1) taken, a 2x2 block at (1,0) or (2,0) would cover (2,1), and one at
        // (3,0) would leave the four columns.
        val id = repository.addToFirstVacantCell(grid, widget)

        // (0,0) and (2,1) are taken, so the first free 2x2 block starts at (0,1).
        assertEquals(0 to CellRect(0, 1, 2, 2), row("w").let { it.screen to it.rect })
        // remove returns the removed row's appWidgetId, here 42.
        assertEquals(42, repository.remove(id))
        assertNull(repository.dao.get(id))
    }

    @Test
    fun aFullScreenSendsNewItemsToTheNextScreen() = runBlocking {
        val small = GridSpec(columns = 2, rows = 1, hotseatSlots = 1)
        desktop("a", 0)
        desktop("b", 1)
        // a and b fill the single 2x1 row of screen 0, so c goes to (0,0) on screen 1.
        repository.addToFirstVacantCell(small, app("c"))
        assertEquals(1 to CellRect(0, 0, 1, 1), row("c").let { it.screen to it.rect })
    }

    @Test
    fun renamesAnItem() = runBlocking {
        val id = desktop("old", 0)
        // The rename goes straight through the DAO, not through the repository.
        repository.dao.rename(id, "new")
        assertEquals("new", repository.dao.get(id)!!.title)
    }
}
