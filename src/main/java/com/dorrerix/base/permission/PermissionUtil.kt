package com.dorrerix.base.permission
